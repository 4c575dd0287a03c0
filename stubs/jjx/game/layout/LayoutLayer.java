// Stand-in for the jjx engine (jjx.game.layout.LayoutLayer): a layer filled from a layout file by
// LayoutLoader. It keeps the layout's textures (textures: image file -> Texture) and animations
// (for sprites and buttons built with this layer as owner) and the layout's width. The game's
// layers override the callbacks they need. update() runs each frame and keys arrive from the
// start. Scaled about its centre; drawn in the coordinates of the container it sits in; a
// touch-enabled (or modal) one hands touches to its buttons; a touch on a shown touch-enabled
// one's images stays its own, and a modal one lets no touch through to the layers below.
package jjx.game.layout;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.anim.Animation;
import jjx.game.event.AnimationListener;
import jjx.game2d.Node;
import jjx.game2d.Screen;
import jjx.game2d.Texture;

public class LayoutLayer extends Node implements LayoutListener, Animation {
	/** The layout's images: image file name -> Texture. */
	public Map textures = new HashMap();

	/** The width of the loaded layout. */
	public float layoutWidth;

	final HashMap<String, Texture[][]> animations = new HashMap<String, Texture[][]>();
	private boolean updateEnabled = true;
	private boolean clipEnabled;
	private float offsetX;
	private float offsetY;
	private int shakeFrames;

	/** Takes keys from the start (setKeyEnabled(false) stops them); touches only when enabled. */
	public LayoutLayer() {
		keyEnabled = true;
	}

	public void setKeyEnabled(boolean keyEnabled) {
		this.keyEnabled = keyEnabled;
	}

	/** Whether update() is called each frame (on by default). */
	public void setUpdateEnabled(boolean updateEnabled) {
		this.updateEnabled = updateEnabled;
	}

	/** A modal layer takes every touch: its buttons get them, the layers below get none. */
	public void setModal(boolean modal) {
		this.modal = modal;
	}

	/** Moves the layer so that what it shows is centred on the screen. */
	public void center() {
		Rect box = null;
		for (Node child : snapshot()) {
			if (child instanceof jjx.game.commn.Sprite) {
				Rect bounds = ((jjx.game.commn.Sprite) child).getBounds();
				if (box == null) {
					box = new Rect(bounds);
				} else {
					box.union(bounds);
				}
			}
		}
		if (box != null) {
			offsetX = (Screen.width - box.width()) / 2 - box.left;
			offsetY = (Screen.height - box.height()) / 2 - box.top;
		}
	}

	/** Hears the end (onComplete) or the cancelling (onCancel) of fadeTo and scaleTo. */
	public void setAnimationListener(AnimationListener listener) {
		animationListener = listener;
	}

	/** Puts the layer's centre (the design screen's centre in its layout) at (x, y). */
	public void setPosition(float x, float y) {
		offsetX = x - Screen.width / 2;
		offsetY = y - Screen.height / 2;
	}

	/** Measures the layout again: layoutWidth becomes the right edge of what the layer holds now. */
	public void refreshLayout() {
		float right = 0.0F;
		for (Node child : snapshot()) {
			if (child instanceof jjx.game.commn.Sprite) {
				right = Math.max(right, ((jjx.game.commn.Sprite) child).getBounds().right);
			}
		}
		layoutWidth = right;
	}

	/** Clips the drawing to the layout's area (0..layoutWidth across). */
	public void setClipEnabled(boolean clipEnabled) {
		this.clipEnabled = clipEnabled;
	}

	/** Takes touches and keys, or neither. */
	public void setActive(boolean active) {
		touchEnabled = active;
		keyEnabled = active;
	}

	public void removeAllChildren(boolean release) {
		for (Node child : snapshot()) {
			removeChild(child, release);
		}
	}

	/** The hero landed heavily: the layer shakes for a moment. */
	public void onHeavyLanding() {
		shakeFrames = 10;
	}

	/** Touch priority: a lower value gets touches before its sibling layers (default 0). */
	public void c(int priority) {
		touchPriority = priority;
	}

	// ---- CALLBACKs ----

	/** Extra animations to load with the layout, or null. */
	public String[] getAnimationNames() {
		return null;
	}

	/** One image element of the loading layout. */
	public void onLoadSprite(SpriteInfo info) {
	}

	/** One widget/animation element of the loading layout. */
	public void onLoadWidget(WidgetInfo info) {
	}

	/** Once per frame. */
	public void update() {
	}

	/** Each time the layer is drawn (no GL here: gl is null). */
	public void draw(GL10 gl) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	// ---- engine internals ----

	public Texture[][] findFrames(String name) {
		return animations.get(name);
	}

	@Override
	protected boolean covers(float x, float y) {
		for (Node child : snapshot()) {
			if (child instanceof jjx.game.commn.Sprite && child.isVisible()
					&& ((jjx.game.commn.Sprite) child).getBounds().contains((int) x, (int) y)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void engineUpdate() {
		if (shakeFrames > 0) {
			shakeFrames--;
		}
		if (updateEnabled) {
			update();
		}
	}

	@Override
	protected void engineDraw(Canvas canvas, float alpha, boolean world) {
		draw(null);
	}

	@Override
	protected void engineTransform(Canvas canvas) {
		float shake = shakeFrames > 0 ? (shakeFrames % 2 == 0 ? 6.0F : -6.0F) : 0.0F;
		canvas.translate(offsetX, offsetY + shake);
		canvas.scale(scaleX, scaleY, Screen.width / 2, Screen.height / 2);
		if (clipEnabled) {
			canvas.clipRect(0, 0, layoutWidth, Screen.height);
		}
	}

	@Override
	protected float[] engineLocal(float x, float y) {
		float pivotX = Screen.width / 2;
		float pivotY = Screen.height / 2;
		float lx = x - offsetX;
		float ly = y - offsetY;
		if (scaleX != 0.0F) {
			lx = pivotX + (lx - pivotX) / scaleX;
		}
		if (scaleY != 0.0F) {
			ly = pivotY + (ly - pivotY) / scaleY;
		}
		return new float[] { lx, ly };
	}

	@Override
	protected void releaseTextures() {
		for (Object texture : textures.values()) {
			((Texture) texture).release(null);
		}
		for (Texture[][] animation : animations.values()) {
			for (Texture[] frames : animation) {
				for (Texture texture : frames) {
					texture.release(null);
				}
			}
		}
		super.releaseTextures();
	}
}

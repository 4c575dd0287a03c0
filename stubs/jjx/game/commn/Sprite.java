// Stand-in for the jjx engine (jjx.game.commn.Sprite): an image on the screen, built either from a
// texture (position = top-left corner) or from a named animation of an owner layer (position =
// bottom centre, where the feet are). Size comes from the texture or the current animation frame;
// scale and mirroring are about the centre. In a world layer it draws at its position minus the
// camera's times its scroll factor, unless setDrawPosition gave the screen place. Velocity is kept
// for the sprite's own update(); the stand-in moves nothing by itself.
package jjx.game.commn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.HashMap;

import jjx.game.anim.Animation;
import jjx.game.layout.LayoutLoader;
import jjx.game.layout.SpriteInfo;
import jjx.game.layout.WidgetInfo;
import jjx.game2d.Camera;
import jjx.game2d.Node;
import jjx.game2d.Size;
import jjx.game2d.Texture;

public class Sprite extends Node {
	public int currentState;

	/** The animation frame shown; -1 restarts the animation at the next playAnimation. */
	public int frame;

	private float x;
	private float y;
	private Texture texture;
	private Texture[][] animations;
	private int animation;
	private int tick;
	private boolean ended;
	private int rangeStart = 0;
	private int rangeEnd = Integer.MAX_VALUE;
	private final HashMap<Integer, Integer> intervals = new HashMap<Integer, Integer>();
	private boolean autoPlay;
	private boolean autoLoop;
	private float anchorX;
	private float anchorY;
	private float sizeWidth = -1.0F;
	private float sizeHeight = -1.0F;
	private float cropWidth = -1.0F;
	private float scrollFactor = 1.0F;
	private boolean drawPositionSet;
	private float drawX;
	private float drawY;
	private boolean pivotSet;
	private float pivotDX;
	private float pivotDY;
	private float velocityX;
	private float velocityY;
	private int collisionWidth = -1;
	private int collisionHeight = -1;
	private int id;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	/** A sprite showing texture, its top-left corner at its position. */
	public Sprite(String name, Texture texture) {
		this.name = name;
		this.texture = texture;
	}

	/** A sprite playing the owner's animation animName, its bottom centre at its position. */
	public Sprite(String animName, Animation owner) {
		this.name = animName;
		this.animations = frames(animName, owner);
		anchorX = 0.5F;
		anchorY = 1.0F;
	}

	public Sprite(Texture texture) {
		this.texture = texture;
	}

	private static Texture[][] frames(String animName, Animation owner) {
		Texture[][] found = owner.findFrames(animName);
		if (found == null) {
			throw new IllegalStateException("animation not loaded: " + animName);
		}
		return found;
	}

	/** Switches to the owner's animation animName. */
	public void a(String animName, Animation owner) {
		animations = frames(animName, owner);
		frame = -1;
		ended = false;
	}

	// ---- layout records ----

	/** Takes the record's place (its top-left corner), id and mirroring. */
	public void applyInfo(SpriteInfo info) {
		id = info.id;
		if (info.flip == 1) {
			scaleX = -Math.abs(scaleX);
		}
		setTopLeft(info.x, info.y);
	}

	/** Takes the record's place (its top-left corner) and id. */
	public void applyInfo(WidgetInfo info) {
		id = info.id;
		setTopLeft(info.x, info.y);
	}

	private void setTopLeft(float left, float top) {
		Size size = getSize();
		x = left + anchorX * size.width;
		y = top + anchorY * size.height;
	}

	/** Plays animation 0 once (holding its last frame) without calls to playAnimation. */
	public void start() {
		frame = -1;
		ended = false;
		autoPlay = true;
		autoLoop = false;
	}

	/** Plays animation 0 over and over without calls to playAnimation. */
	public void startLoop() {
		frame = -1;
		ended = false;
		autoPlay = true;
		autoLoop = true;
	}

	public void stopAnimation() {
		autoPlay = false;
	}

	/** Back to the first frame, with no action running. */
	public void prepare() {
		frame = -1;
		ended = false;
		tick = 0;
		stopActions();
	}

	// ---- geometry ----

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	/** The left edge on the screen (after camera and scroll factor). */
	public float getLeft() {
		return boundsLeft() - Camera.getInstance().getX() * scrollFactor;
	}

	public void setLeft(float left) {
		x += left - getLeft();
	}

	public Size getSize() {
		Bitmap bitmap = currentBitmap();
		float naturalWidth = bitmap == null ? 0.0F : bitmap.getWidth();
		float naturalHeight = bitmap == null ? 0.0F : bitmap.getHeight();
		float width = sizeWidth >= 0.0F ? sizeWidth : cropWidth >= 0.0F ? Math.min(cropWidth, naturalWidth) : naturalWidth;
		float height = sizeHeight >= 0.0F ? sizeHeight : naturalHeight;
		return new Size(width, height);
	}

	/** Draws stretched to this size. */
	public void setSize(float width, float height) {
		sizeWidth = width;
		sizeHeight = height;
	}

	/** Shows only the left width pixels of the image (bars). */
	public void setWidth(float width) {
		cropWidth = Math.max(0.0F, width);
	}

	/** A countdown bar: the remaining length in pixels. */
	public void setRemaining(long remaining) {
		setWidth(remaining);
	}

	public float getHeight() {
		return getSize().height;
	}

	/** The position becomes the top-left corner. */
	public void resetAnchor() {
		anchorX = 0.0F;
		anchorY = 0.0F;
	}

	/** The screen place of the position point, instead of the camera mapping. */
	public void setDrawPosition(float x, float y) {
		drawPositionSet = true;
		drawX = x;
		drawY = y;
	}

	/** How much of the camera's move a world sprite follows (1 = all, 0.6 = far background). */
	public void setScrollFactor(float scrollFactor) {
		this.scrollFactor = scrollFactor;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	/** Scales and mirrors about (x, y) instead of the centre. */
	public void setPivot(float x, float y) {
		pivotSet = true;
		pivotDX = x - this.x;
		pivotDY = y - this.y;
	}

	// ---- motion ----

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public float getVelocityX() {
		return velocityX;
	}

	public float getVelocityY() {
		return velocityY;
	}

	/** Ends engine-driven motion: this stand-in drives none (velocity is the sprite's own). */
	public void stopMoving() {
	}

	/** A collision box of this size, placed like the image (same anchor). */
	public void setCollisionSize(int width, int height) {
		collisionWidth = width;
		collisionHeight = height;
	}

	/** A new rect each call (callers intersect it in place). */
	public Rect getCollisionRect() {
		if (collisionWidth < 0) {
			return getBounds();
		}
		int left = (int) (x - anchorX * collisionWidth);
		int top = (int) (y - anchorY * collisionHeight);
		return new Rect(left, top, left + collisionWidth, top + collisionHeight);
	}

	/** The image's rectangle in the sprite's own coordinates; a new rect each call. */
	public Rect getBounds() {
		Size size = getSize();
		float width = size.width * Math.abs(scaleX);
		float height = size.height * Math.abs(scaleY);
		float centreX = x + (0.5F - anchorX) * size.width;
		float centreY = y + (0.5F - anchorY) * size.height;
		return new Rect((int) (centreX - width / 2), (int) (centreY - height / 2), (int) (centreX + width / 2),
				(int) (centreY + height / 2));
	}

	private float boundsLeft() {
		Size size = getSize();
		return x + (0.5F - anchorX) * size.width - size.width * Math.abs(scaleX) / 2;
	}

	// ---- animation ----

	/**
	 * Shows animation anim, one step per call (a frame lasts its interval in calls: the one set, or
	 * else its animation file's frame length). Returns true when the animation has run through its
	 * frame range: once per round when looping, and from then on when not.
	 */
	public boolean playAnimation(int anim, boolean loop) {
		if (animations == null) {
			return false;
		}
		if (anim != animation) {
			animation = anim;
			frame = -1;
		}
		int first = firstFrame();
		int last = lastFrame();
		if (frame < first || frame > last) {
			frame = first;
			tick = 0;
			ended = false;
			return false;
		}
		if (ended && !loop) {
			return true;
		}
		tick++;
		Integer interval = intervals.get(anim);
		if (tick < (interval == null ? LayoutLoader.frameLength(animations, anim) : interval.intValue())) {
			return false;
		}
		tick = 0;
		if (frame < last) {
			frame++;
			return false;
		}
		if (loop) {
			frame = first;
			return true;
		}
		ended = true;
		return true;
	}

	/** Each frame of animation anim lasts interval frames of the loop. */
	public void setFrameInterval(int anim, int interval) {
		intervals.put(anim, Math.max(1, interval));
	}

	/** Plays only frames first to last. */
	public void setFrameRange(int first, int last) {
		rangeStart = first;
		rangeEnd = last;
	}

	private int frameCount() {
		if (animations == null || animations.length == 0) {
			return 0;
		}
		Texture[] frames = animations[Math.max(0, Math.min(animation, animations.length - 1))];
		return frames.length;
	}

	private int firstFrame() {
		return Math.max(0, Math.min(rangeStart, frameCount() - 1));
	}

	private int lastFrame() {
		return Math.max(firstFrame(), Math.min(rangeEnd, frameCount() - 1));
	}

	/** CALLBACK (overridden by the game's sprites): the sprite's state. */
	public void setState(int state) {
		currentState = state;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	/** CALLBACK: once per frame while the sprite is visible and its layers are not paused. */
	public void update() {
		if (autoPlay && playAnimation(0, autoLoop) && !autoLoop) {
			autoPlay = false;
		}
	}

	// ---- engine internals ----

	/** How many animations the sprite has (0 for a texture sprite). */
	protected int animationCount() {
		return animations == null ? 0 : animations.length;
	}

	private Texture currentTexture() {
		if (animations != null) {
			if (animations.length == 0) {
				return null;
			}
			Texture[] frames = animations[Math.max(0, Math.min(animation, animations.length - 1))];
			if (frames.length == 0) {
				return null;
			}
			return frames[Math.max(0, Math.min(frame, frames.length - 1))];
		}
		return texture;
	}

	private Bitmap currentBitmap() {
		Texture current = currentTexture();
		return current == null ? null : current.getBitmap();
	}

	@Override
	protected void engineUpdate() {
		update();
	}

	@Override
	protected void engineDraw(Canvas canvas, float alpha, boolean world) {
		Bitmap bitmap = currentBitmap();
		if (bitmap == null || alpha <= 0.0F) {
			return;
		}
		Size size = getSize();
		float px;
		float py;
		if (drawPositionSet) {
			px = drawX;
			py = drawY;
		} else if (world) {
			px = x - Camera.getInstance().getX() * scrollFactor;
			py = y - Camera.getInstance().getY() * scrollFactor;
		} else {
			px = x;
			py = y;
		}
		float left = -anchorX * size.width;
		float top = -anchorY * size.height;
		float pivotX = pivotSet ? pivotDX : left + size.width / 2;
		float pivotY = pivotSet ? pivotDY : top + size.height / 2;
		int sourceWidth = cropWidth >= 0.0F ? (int) Math.min(cropWidth, bitmap.getWidth()) : bitmap.getWidth();
		if (sourceWidth <= 0) {
			return;
		}
		int save = canvas.save();
		canvas.translate(px, py);
		canvas.scale(scaleX, scaleY, pivotX, pivotY);
		paint.setAlpha((int) (255 * Math.max(0.0F, Math.min(1.0F, alpha))));
		paint.setFilterBitmap(currentTexture().isSmooth());
		canvas.drawBitmap(bitmap, new Rect(0, 0, sourceWidth, bitmap.getHeight()),
				new RectF(left, top, left + size.width, top + size.height), paint);
		canvas.restoreToCount(save);
	}
}

// Stand-in for the jjx engine (jjx.game2d.Node): base of every display object.
// No GL: the tree is updated by Director's loop on the main looper
// and drawn by GameView with a Canvas.
package jjx.game2d;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.ArrayList;

import jjx.game.event.AnimationListener;

public class Node {

	protected static final int TOUCH_DOWN = 0;
	protected static final int TOUCH_MOVE = 1;
	protected static final int TOUCH_UP = 2;

	Node parent;
	final ArrayList<Node> children = new ArrayList<Node>();

	protected String name;
	protected boolean visible = true;
	protected float alpha = 1.0F;
	protected float scaleX = 1.0F;
	protected float scaleY = 1.0F;
	protected boolean paused;
	protected boolean touchEnabled;
	protected boolean keyEnabled;
	protected boolean modal;
	protected int touchPriority;

	// running actions: fade (alpha towards fadeTarget) and scale (towards scaleTarget)
	private boolean fading;
	private float fadeTarget;
	private float fadeStep;
	private boolean scaling;
	private float scaleTarget;
	private float scaleStep;
	protected AnimationListener animationListener;

	/** The container this node was added to (null before). */
	public Node getParent() {
		return parent;
	}

	/** Adds a node on top of the others; from another thread the change is queued onto the loop. */
	public void addChild(final Node node) {
		if (!onLoopThread()) {
			Director.getInstance().post(new Runnable() {
				public void run() {
					addChild(node);
				}
			});
			return;
		}
		if (node.parent != null) {
			node.parent.children.remove(node);
		}
		node.parent = this;
		children.add(node);
	}

	/** Removes a node; release also drops the textures of the layouts it holds. */
	public void removeChild(final Node node, final boolean release) {
		if (!onLoopThread()) {
			Director.getInstance().post(new Runnable() {
				public void run() {
					removeChild(node, release);
				}
			});
			return;
		}
		if (children.remove(node)) {
			node.parent = null;
			if (release) {
				node.releaseTextures();
			}
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	/**
	 * Fades the alpha towards alpha by step each frame (mode 0 fades in, 1 out); the animation
	 * listener's onComplete runs when it gets there.
	 */
	public void fadeTo(int mode, float alpha, float step) {
		fading = true;
		fadeTarget = alpha;
		fadeStep = Math.abs(step);
	}

	/** Scales both axes towards target by step each frame; onComplete runs when it gets there. */
	public void scaleTo(float target, float step) {
		scaling = true;
		scaleTarget = target;
		scaleStep = Math.abs(step);
	}

	/** Cancels the running fade and scale; the animation listener hears onCancel. */
	public void stopActions() {
		boolean running = fading || scaling;
		fading = false;
		scaling = false;
		if (running && animationListener != null) {
			animationListener.onCancel();
		}
	}

	/** CALLBACK: a key for a key-enabled layer; true = handled. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	// ---- engine internals -------------------------------------------------------------------

	static boolean onLoopThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** Whether this node holds other nodes for the tree walks (all but buttons). */
	protected boolean isContainer() {
		return true;
	}

	/** Whether this container's children use world coordinates, given its parent's. */
	protected boolean worldFor(boolean parentWorld) {
		return parentWorld;
	}

	/** The node's own per-frame work (the update callbacks). */
	protected void engineUpdate() {
	}

	/** The node's own drawing, at alpha, in world or screen coordinates. */
	protected void engineDraw(Canvas canvas, float alpha, boolean world) {
	}

	/** Moves the canvas into this container's space (offset, scale). */
	protected void engineTransform(Canvas canvas) {
	}

	/** Maps a touch point into this container's space: returns {x, y}. */
	protected float[] engineLocal(float x, float y) {
		return new float[] { x, y };
	}

	/** The node's own touch handling: routed to onTouchDown/Move/Up. */
	protected boolean engineTouch(int action, float x, float y) {
		switch (action) {
		case TOUCH_DOWN:
			return onTouchDown(x, y);
		case TOUCH_MOVE:
			return onTouchMove(x, y);
		default:
			return onTouchUp(x, y);
		}
	}

	/** CALLBACKs: the default hands the touch to the buttons in this node, topmost first. */
	public boolean onTouchDown(float x, float y) {
		return touchChildren(TOUCH_DOWN, x, y);
	}

	public boolean onTouchMove(float x, float y) {
		return touchChildren(TOUCH_MOVE, x, y);
	}

	public boolean onTouchUp(float x, float y) {
		return touchChildren(TOUCH_UP, x, y);
	}

	/** Whether the point lies on what this container shows (a touch there is its own). */
	protected boolean covers(float x, float y) {
		return false;
	}

	protected void releaseTextures() {
		for (Node child : snapshot()) {
			child.releaseTextures();
		}
	}

	/** Offers the touch to the visible leaf children (buttons), topmost first. */
	protected final boolean touchChildren(int action, float x, float y) {
		Node[] nodes = snapshot();
		for (int i = nodes.length - 1; i >= 0; i--) {
			Node child = nodes[i];
			if (!child.isContainer() && child.visible && child.engineTouch(action, x, y)) {
				return true;
			}
		}
		return false;
	}

	protected final Node[] snapshot() {
		return children.toArray(new Node[children.size()]);
	}

	/** A hidden node is not updated (nor what it holds); a paused one updates only itself. */
	final void tick() {
		if (!visible) {
			return;
		}
		engineUpdate();
		stepActions();
		if (paused) {
			return;
		}
		for (Node child : snapshot()) {
			if (child.parent == this) {
				child.tick();
			}
		}
	}

	private void stepActions() {
		if (fading) {
			if (Math.abs(fadeTarget - alpha) <= fadeStep) {
				alpha = fadeTarget;
				fading = false;
				if (animationListener != null) {
					animationListener.onComplete();
				}
			} else {
				alpha += alpha < fadeTarget ? fadeStep : -fadeStep;
			}
		}
		if (scaling) {
			if (Math.abs(scaleTarget - scaleX) <= scaleStep) {
				scaleX = scaleTarget;
				scaleY = scaleTarget;
				scaling = false;
				if (animationListener != null) {
					animationListener.onComplete();
				}
			} else {
				scaleX += scaleX < scaleTarget ? scaleStep : -scaleStep;
				scaleY = scaleX;
			}
		}
	}

	final void draw(Canvas canvas, float parentAlpha, boolean parentWorld) {
		if (!visible) {
			return;
		}
		float drawAlpha = parentAlpha * Math.max(0.0F, Math.min(1.0F, alpha));
		boolean world = worldFor(parentWorld);
		int save = canvas.save();
		engineTransform(canvas);
		engineDraw(canvas, drawAlpha, world);
		for (Node child : snapshot()) {
			child.draw(canvas, drawAlpha, world);
		}
		canvas.restoreToCount(save);
	}

	/** Touch walk: child containers first (lowest priority value, then topmost), then this one. */
	final boolean touch(int action, float x, float y) {
		if (!visible) {
			return false;
		}
		float[] local = engineLocal(x, y);
		Node[] nodes = snapshot();
		ArrayList<Node> order = new ArrayList<Node>();
		for (int i = nodes.length - 1; i >= 0; i--) {
			if (nodes[i].isContainer()) {
				int at = 0;
				while (at < order.size() && order.get(at).touchPriority <= nodes[i].touchPriority) {
					at++;
				}
				order.add(at, nodes[i]);
			}
		}
		for (Node child : order) {
			if (child.touch(action, local[0], local[1])) {
				return true;
			}
		}
		if ((touchEnabled || modal) && engineTouch(action, local[0], local[1])) {
			return true;
		}
		return modal || touchEnabled && covers(local[0], local[1]);
	}

	/** Key walk: topmost key-enabled layers first. */
	final boolean key(int keyCode, KeyEvent event) {
		if (!visible) {
			return false;
		}
		Node[] nodes = snapshot();
		for (int i = nodes.length - 1; i >= 0; i--) {
			if (nodes[i].isContainer() && nodes[i].key(keyCode, event)) {
				return true;
			}
		}
		return keyEnabled && onKeyDown(keyCode, event);
	}

	final Node findByName(String name) {
		for (Node child : snapshot()) {
			if (name.equals(child.name) && child.isContainer()) {
				return child;
			}
			Node found = child.findByName(name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

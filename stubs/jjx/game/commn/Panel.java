// Stand-in for the jjx engine (jjx.game.commn.Panel): a container shown through its clip
// rectangle, at (x, y), whose content the user drags up and down (or sideways with horizontal
// scroll) within the content's extent; touches reach its buttons when it is touch-enabled.
package jjx.game.commn;

import android.graphics.Canvas;
import android.graphics.Rect;

import jjx.game2d.Node;

public class Panel extends Node {
	private Rect clipRect;
	private boolean horizontalScroll;
	private float width;
	private float height;
	private float x;
	private float y;
	private float scroll;
	private boolean dragging;
	private float lastX;
	private float lastY;

	public Panel() {
	}

	public void setClipRect(Rect clipRect) {
		this.clipRect = new Rect(clipRect);
	}

	public void setHorizontalScroll(boolean horizontalScroll) {
		this.horizontalScroll = horizontalScroll;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	/** Keeps the scroll within the content after it changed. */
	public void updateLayout() {
		scroll = Math.max(minScroll(), Math.min(maxScroll(), scroll));
	}

	// ---- engine internals ----

	private Rect clip() {
		return clipRect != null ? clipRect : new Rect((int) x, (int) y, (int) (x + width), (int) (y + height));
	}

	/** The content's extent along the scroll axis, in the panel's own coordinates: {from, to}. */
	private float[] extent() {
		float from = Float.MAX_VALUE;
		float to = -Float.MAX_VALUE;
		for (Node child : snapshot()) {
			if (child instanceof Sprite && child.isVisible()) {
				Rect bounds = ((Sprite) child).getBounds();
				from = Math.min(from, horizontalScroll ? bounds.left : bounds.top);
				to = Math.max(to, horizontalScroll ? bounds.right : bounds.bottom);
			}
		}
		return from > to ? new float[] { 0, 0 } : new float[] { from, to };
	}

	private float maxScroll() {
		Rect clip = clip();
		return Math.max(0.0F, horizontalScroll ? clip.left - x - extent()[0] : clip.top - y - extent()[0]);
	}

	private float minScroll() {
		Rect clip = clip();
		return Math.min(0.0F, horizontalScroll ? clip.right - x - extent()[1] : clip.bottom - y - extent()[1]);
	}

	@Override
	protected void engineTransform(Canvas canvas) {
		canvas.clipRect(clip());
		canvas.translate(x + (horizontalScroll ? scroll : 0), y + (horizontalScroll ? 0 : scroll));
	}

	@Override
	protected float[] engineLocal(float px, float py) {
		return new float[] { px - x - (horizontalScroll ? scroll : 0), py - y - (horizontalScroll ? 0 : scroll) };
	}

	@Override
	protected boolean engineTouch(int action, float localX, float localY) {
		float px = localX + x + (horizontalScroll ? scroll : 0);
		float py = localY + y + (horizontalScroll ? 0 : scroll);
		boolean byButton = touchChildren(action, localX, localY);
		if (action == TOUCH_DOWN) {
			dragging = clip().contains((int) px, (int) py);
			lastX = px;
			lastY = py;
			return byButton || dragging;
		}
		if (!dragging) {
			return byButton;
		}
		if (action == TOUCH_MOVE) {
			scroll += horizontalScroll ? px - lastX : py - lastY;
			updateLayout();
			lastX = px;
			lastY = py;
		} else {
			dragging = false;
		}
		return true;
	}
}

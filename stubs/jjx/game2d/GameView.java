// Stand-in for the jjx engine (jjx.game2d.GameView): instead of a GL surface, a View that draws the
// running scene with a Canvas, scaled from the design screen (Screen.width x Screen.height) to the
// view, and hands touches on in design coordinates. When it is first attached it asks the
// activity to loadGame().
package jjx.game2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public class GameView extends View {
	private boolean loaded;

	public GameView(Context context) {
		super(context);
		setFocusable(true);
		Director.getInstance().setView(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!loaded) {
			loaded = true;
			Director.getInstance().post(new Runnable() {
				public void run() {
					((JJMain) getContext()).loadGame();
				}
			});
		}
	}

	private float scaleX() {
		return getWidth() > 0 ? getWidth() / Screen.width : 1.0F;
	}

	private float scaleY() {
		return getHeight() > 0 ? getHeight() / Screen.height : 1.0F;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		int save = canvas.save();
		canvas.scale(scaleX(), scaleY());
		canvas.clipRect(0, 0, Screen.width, Screen.height);
		Director.getInstance().draw(canvas);
		canvas.restoreToCount(save);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() / scaleX();
		float y = event.getY() / scaleY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			Director.getInstance().touch(Node.TOUCH_DOWN, x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			Director.getInstance().touch(Node.TOUCH_MOVE, x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Director.getInstance().touch(Node.TOUCH_UP, x, y);
			break;
		}
		return true;
	}
}

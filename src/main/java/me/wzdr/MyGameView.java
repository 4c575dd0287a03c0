package me.wzdr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import gameState.State;

import shit.tools.Tools;

/**
 * The game's full-screen view. Its frame loop runs on the main looper: each frame switches to the
 * requested state, lets the current one process and, when it asks to be painted, draws it on an
 * off-screen bitmap that onDraw shows.
 */
public class MyGameView extends View implements Runnable {

	/**
	 * Milliseconds between frames, which is about 20 frames a second.
	 */
	static final int FRAME_TIME = 50;

	static MyRender render;

	private Bitmap buffer;
	private Canvas bufferCanvas;

	public MyGameView(Context context, int width, int height) {
		super(context);
		buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(buffer);
	}

	public static void setRenderBase(MyRender r) {
		render = r;
	}

	public void run() {
		// The state switch comes first so that process and draw act on the screen just entered.
		State.nextState();
		render.process();
		if (render.isPaint()) {
			// Tools draws on whatever canvas is set here, so this must come before draw.
			Tools.canvas = bufferCanvas;
			render.draw();
			invalidate();
		}
		postDelayed(this, FRAME_TIME);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts the loop; run always posts itself again, so removeCallbacks on detach is what
		// stops it.
		post(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(buffer, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (render instanceof MyKeyListener)
			((MyKeyListener) render).onTouchEvent(event);
		render.onTouch(event.getAction(), event.getX(), event.getY(), event.getDownTime(),
				event.getEventTime());
		// Always consumed, so the view keeps getting the move and up events of the same gesture.
		return true;
	}
}

package me.wzdr;

/**
 * A screen of the game, as the frame loop of MyGameView drives it.
 */
public interface MyRender {

	boolean enter();

	void leave();

	void draw();

	void process();

	/**
	 * False skips both draw and the screen refresh for that frame.
	 */
	boolean isPaint();

	void onTouch(int action, float x, float y, long downTime, long eventTime);

	void callPause();

	void callResume();
}

package me.wzdr;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import gameState.State;

import shit.tools.Tools;

/**
 * The ball game's launcher activity (五子达人).
 */
public class MyActivity extends Activity {

	public static MyActivity context;

	/**
	 * Sound and music on or off, read each time the game screen is entered.
	 */
	public static boolean is_sounds = true;

	/**
	 * The menu's exit item sends what==14 here.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else in onCreate, so it is there by the time the game view and the
		// first state are made.
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Must come before the first state is set and the view is built, because drawing and the
		// board constants are scaled to this screen size.
		Tools.init(this, dm.widthPixels, dm.heightPixels);
		// Bound to the main looper, so State.exit runs on the UI thread whichever thread sends the
		// message.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 14)
					State.exit();
			}
		};
		// gamestate -1 means there is no current state, so the first frame enters ST_DEFAULT.
		State.set_state_game(State.ST_DEFAULT, false);
		State.gamestate = -1;
		setContentView(new MyGameView(this, dm.widthPixels, dm.heightPixels));
	}

	/**
	 * The screens return false even when they handle BACK, so BACK is consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (MyGameView.render instanceof MyKeyListener
				&& ((MyKeyListener) MyGameView.render).onKeyDown(keyCode, event)
				|| keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// render stays null until a screen sets it, so pause or resume can arrive before there is
		// any screen.
		if (MyGameView.render != null)
			MyGameView.render.callPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MyGameView.render != null)
			MyGameView.render.callResume();
	}
}

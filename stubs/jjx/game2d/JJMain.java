// Stand-in for the jjx engine (jjx.game2d.JJMain): the activity base. The engine calls loadGame()
// once the GameView is up, pauseGame() on pause and resumeGame() on resume.
package jjx.game2d;

import android.app.Activity;

public abstract class JJMain extends Activity {

	public abstract void loadGame();

	public abstract void pauseGame();

	public abstract void resumeGame();

	@Override
	protected void onPause() {
		super.onPause();
		pauseGame();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeGame();
	}

	@Override
	protected void onDestroy() {
		if (Director.getInstance().getActivity() == this) {
			Director.getInstance().stop();
		}
		super.onDestroy();
	}
}

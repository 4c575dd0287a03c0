package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import game.market.MarketScene;
import game.scene.GameScene;
import game.scene2.PauseScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	@Test
	public void pauseMenuContinuesRestartsAndExits() throws Exception {
		RunnerUser user = new RunnerUser();
		GameScene run = user.startRun();
		user.back();
		assertNotNull(user.find(PauseScene.class));
		// Taken while paused; half a second later the runner must not have moved.
		float x = run.player.getX();
		user.play(500);
		assertEquals(x, run.player.getX(), 0);
		user.tap(427, 188); // continue: the HUD countdown, a digit a second, then the run goes on
		// 4.5 s is still inside the countdown, which keeps the run paused; one more second ends
		// it.
		user.play(4500);
		assertTrue(run.paused);
		user.play(1000);
		assertFalse(run.paused);
		assertTrue(run.player.getX() > x);

		// The restart is asserted only by where it leads, the market.
		user.tap(600, 34); // the pause button; restart goes to the market
		user.tap(427, 264);
		assertNotNull(user.find(MarketScene.class));

		user.startRun();
		user.back();
		user.tap(427, 340); // exit: the SDK's exit dialog; yes closes the game
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the finish posted by the dialog's click run.
		user.play(100);
		assertTrue(user.main.isFinishing());
	}
}

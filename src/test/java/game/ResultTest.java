/*
 * Plays a fresh game to its first crash and lets the offers lapse on the wall clock. With the
 * revive unpaid, the result screen must store the score and coins; with it paid, the run must go
 * on.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.SharedPreferences;

import com.sdk.helper.SdkHelper;

import game.market.MarketScene;
import game.scene.GameScene;
import game.scene2.ResultScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	@Test
	public void unpaidReviveEndsTheRunInTheResultWhichSettlesScoreAndCoins() throws Exception {
		RunnerUser user = new RunnerUser();
		SharedPreferences prefs = GameSettings.getPrefs();
		// A best of 5000 that this short run should not beat, which the test checks is left alone,
		// and 7 coins to add to.
		prefs.edit().putInt("maxExpress", 5000).putInt("numCoin", 7).commit();
		GameScene run = user.startRun();
		user.playUntil("a crash", () -> run.paused, 10000);
		int score = GameScene.getScore();

		// relay baton without stock: P13 unpaid, then the revive (P11) unpaid: game over
		user.tap(347, 188);
		// The offers count wall-clock time, so this polls in 100 ms steps and fails after 6 s.
		for (int waited = 0; user.find(ResultScene.class) == null; waited += 100) {
			assertEquals(true, waited < 6000);
			user.playRealTime(100);
		}
		assertEquals(score, prefs.getInt("express", -1));
		assertEquals(5000, prefs.getInt("maxExpress", 0));
		// Coins gain score / 100, rounded down: a score of 1234 turns 7 coins into 19.
		assertEquals(7 + score / 100, prefs.getInt("numCoin", 0));
		user.tap(690, 428); // back
		assertNotNull(user.find(MarketScene.class));
	}

	@Test
	public void paidReviveResumesTheRun() throws Exception {
		RunnerUser user = new RunnerUser();
		GameScene run = user.startRun();
		user.playUntil("a crash", () -> run.paused, 10000);

		user.tap(347, 188); // relay baton without stock: P13 unpaid, then the revive (P11), paid
		SdkHelper.setAnswerPaid(true);
		for (int waited = 0; run.paused; waited += 100) {
			assertEquals(true, waited < 6000);
			user.playRealTime(100);
		}
		assertEquals(2, GameSettings.getPrefs().getInt("numShield", 0));
		// State 12 is also what RunTest finds after its paid revive.
		assertEquals(12, run.player.currentState);
	}
}

package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.sdk.helper.SdkHelper;

import game.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RunTest {
	@Test
	public void runnerRunsJumpsSlidesUsesItemsAndRevivedWhenPaidFliesIntoTheNextMap() throws Exception {
		RunnerUser user = new RunnerUser();
		SharedPreferences prefs = GameSettings.getPrefs();
		// One shield in stock, so the shield button later uses it without an offer.
		prefs.edit().putInt("numShield", 1).commit();
		GameScene run = user.startRun();

		// the opening sprint offer without stock: P13, unpaid; the HUD countdown resumes the run
		assertTrue(run.progressBar1.isVisible());
		user.tap(427, 188);
		assertEquals("支付失败....", ShadowToast.getTextOfLatestToast());
		// 5.5 s covers the HUD countdown after the failed offer.
		user.play(5500);
		assertFalse(run.paused);
		float x = run.player.getX();
		user.play(2000);
		assertTrue(run.player.getX() > x + 300);
		assertTrue(GameScene.getScore() > 0);

		user.tap(764, 430); // jump, and again in the air
		// The states as the runner reports them: 71 first jump, 72 second jump, 11 running, 82
		// sliding.
		assertEquals(71, run.player.currentState);
		user.tap(764, 430);
		assertEquals(72, run.player.currentState);
		user.playUntil("the landing", () -> run.player.currentState == 11, 3000);
		user.touch(MotionEvent.ACTION_DOWN, 90, 430); // slide
		assertEquals(82, run.player.currentState);
		// Sliding lasts only while the touch is held.
		user.touch(MotionEvent.ACTION_UP, 90, 430);
		assertEquals(11, run.player.currentState);

		user.tap(287, 404); // magnet without stock: the item pack (P10), unpaid
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		user.play(5500);
		assertFalse(run.paused);
		user.tap(587, 404); // the shield from stock
		assertTrue(run.player.shielded);
		assertEquals(0, prefs.getInt("numShield", -1));

		// a crash: the relay baton offer, paid (P13), revives the runner flying, over the map's end
		user.playUntil("a crash", () -> run.paused, 20000);
		// From here every offer is paid.
		SdkHelper.setAnswerPaid(true);
		user.tap(347, 188);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		user.play(5500);
		assertFalse(run.paused);
		assertEquals(1, prefs.getInt("numContine", 0));
		assertEquals(12, run.player.currentState);
		int score = GameScene.getScore();
		// x drops under 500 only once the runner is in the next map.
		user.playUntil("the next map", () -> run.player.getX() < 500, 20000);
		assertTrue(GameScene.getScore() > score); // flying pulls the coins in
	}
}

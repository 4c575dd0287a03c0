package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import game.guide.GuideGiftDialog;
import game.guide.GuideScene;
import game.market.MarketScene;
import game.scene2.MainMenuScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	@Test
	public void tutorialWaitsForJumpsAndSlideGivesTheGiftAndEndsInTheMarket() throws Exception {
		RunnerUser user = new RunnerUser();
		SharedPreferences prefs = GameSettings.getPrefs();
		// Two sprints in stock, so the gift's +1 shows as 3.
		prefs.edit().putInt("numSprint", 2).commit();
		user.tap(427, 222); // menu: start -> market
		// GO before the tutorial is done leads into it; BACK leaves it for the menu.
		user.tap(670, 445); // GO before the tutorial is done
		assertNotNull(user.find(GuideScene.class));
		user.back();
		assertNotNull(user.find(MainMenuScene.class));
		user.tap(427, 382); // menu: tutorial
		GuideScene guide = user.find(GuideScene.class);

		// two springboards, then the wide gap: the runner waits at each until jump is pressed
		for (int springboard = 1; springboard <= 3; springboard++) {
			user.playUntil("the hand at springboard " + springboard, guide.rightHand::isVisible, 15000);
			float x = guide.player.getX();
			user.play(500);
			// The runner stands still at the springboard until jump is pressed.
			assertEquals(x, guide.player.getX(), 0);
			user.tap(764, 430);
			// A y under 400 shows it has left the ground.
			assertTrue(guide.player.getY() < 400);
		}
		// the hanging lights: it waits for slide, and slides under them
		user.playUntil("the hand at the lights", guide.leftHand::isVisible, 15000);
		float x = guide.player.getX();
		user.play(500);
		assertEquals(x, guide.player.getX(), 0);
		user.touch(MotionEvent.ACTION_DOWN, 90, 430);
		// The slide is held for 1.5 s to clear the whole row of lights.
		user.play(1500);
		user.touch(MotionEvent.ACTION_UP, 90, 430);
		assertTrue(guide.player.getX() > 6920);

		// the gift, a second after x 7500 (a timer): +1 of each item, +10 diamonds
		while (user.find(GuideGiftDialog.class) == null) {
			// The gift waits on a timer counted in wall-clock time; if the runner passes 8300
			// without it, the test fails.
			assertTrue(guide.player.getX() < 8300);
			user.playRealTime(100);
		}
		user.tap(427, 318);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		assertEquals(3, prefs.getInt("numSprint", 0));
		assertEquals(1, prefs.getInt("numOverSprint", 0));
		assertEquals(1, prefs.getInt("numStartSprint", 0));
		assertEquals(10, prefs.getInt("numDiamond", 0));

		// not jumping the hole after the gift ends the tutorial: OK marks it done, the market opens
		user.playUntil("the tutorial's end", guide.activateButton::isVisible, 5000);
		user.tap(427, 288);
		// Only OK on the closing dialog marks the tutorial done.
		assertTrue(prefs.getBoolean("isGuide", false));
		assertNotNull(user.find(MarketScene.class));
	}
}

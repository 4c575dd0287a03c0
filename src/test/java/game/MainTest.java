/*
 * Each test drives RunnerUser with taps and timed play, then checks the visible scene objects,
 * stored preferences and SoundManager flags.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import game.market.MarketScene;
import game.scene.SettingsScene;
import game.scene.SoundManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jjx.game.commn.NumberLabel;
import jjx.game.ui.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The runner game's start, settings and market, played from game.Main as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void startShowsTheLoadingLabelAndTheMenuWithItsButtons() throws Exception {
		RunnerUser user = new RunnerUser(0);
		// The content frame's first child is the game view. Drawn once before any play, its first
		// recorded drawText must be the loading label.
		View screen = ((ViewGroup) user.main.findViewById(android.R.id.content)).getChildAt(0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		screen.draw(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		assertEquals("\u8bf7\u7a0d\u5019,\u8d44\u6e90\u52a0\u8f7d\u4e2d...", drawn.getDrawnTextEvent(0).text);
		// After 200 ms of play, collects the names of the visible buttons.
		user.play(200);
		List<String> buttons = new ArrayList<String>();
		for (Button button : user.findAll(Button.class)) {
			if (button.isVisible()) {
				buttons.add(button.getName());
			}
		}
		assertTrue(buttons.contains("button_KSYX"));
		assertTrue(buttons.contains("button_youxibz1"));
	}

	@Test
	public void settingsTogglesStoreAndSwitchTheSoundsAndBackCloses() throws Exception {
		RunnerUser user = new RunnerUser();
		SharedPreferences prefs = GameSettings.getPrefs();
		user.tap(427, 302); // settings
		// On entering settings, music is stored as on.
		assertTrue(prefs.getBoolean("isBackPlayerMusic", false));

		// Each toggle flips both its stored preference and its SoundManager flag.
		user.tap(520, 175); // music toggle
		assertFalse(prefs.getBoolean("isBackPlayerMusic", true));
		assertFalse(SoundManager.musicEnabled);
		user.tap(520, 255); // effects toggle
		assertFalse(prefs.getBoolean("isPlayerSound", true));
		assertFalse(SoundManager.effectsEnabled);

		user.tap(427, 335); // back
		assertEquals(null, user.find(SettingsScene.class));
		// Once back has closed settings, tapping where the music toggle was leaves the preference
		// unchanged.
		user.tap(520, 175);
		assertFalse(prefs.getBoolean("isBackPlayerMusic", true));
	}

	@Test
	public void startButtonOpensTheMarketWithCoinsDiamondsAndBestScore() throws Exception {
		RunnerUser user = new RunnerUser();
		// The values are committed before start is tapped, so the market shows them.
		GameSettings.getPrefs().edit().putInt("numCoin", 1234).putInt("numDiamond", 56).putInt("maxExpress", 789).commit();
		user.tap(427, 222); // start
		assertTrue(user.find(MarketScene.class) != null);
		List<Object> shown = new ArrayList<Object>();
		// The private field number is read by reflection, and each value read is compared to the
		// stored numbers.
		Field number = NumberLabel.class.getDeclaredField("number");
		number.setAccessible(true);
		for (NumberLabel label : user.findAll(NumberLabel.class)) {
			if (label.isVisible()) {
				shown.add(number.get(label));
			}
		}
		assertTrue(shown.contains(1234));
		assertTrue(shown.contains(56));
		assertTrue(shown.contains(789));
	}
}

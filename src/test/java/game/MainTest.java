package game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import game.market.MarketScene;
import game.scene.SettingsScene;
import game.scene.SoundManager;
import game.scene2.MainMenuScene;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jjx.game.commn.NumberLabel;
import jjx.game.ui.Button;
import jjx.game2d.Director;
import jjx.game2d.Node;
import jjx.game2d.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The runner game's start, settings and market, played from game.Main as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private View screen;

	@Before
	public void setUp() throws Exception {
		// the host's part: media info for the music, as the start driver registers it
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// a new process would start without the settings singleton of an earlier test's app
		Field instance = GameSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0);
	}

	private void start() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		screen = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(getMainLooper()).idle();
	}

	private void waitMs(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Taps the design point (x, y) of the 854 x 480 screen. */
	private void tap(float x, float y) {
		float viewX = x * screen.getWidth() / Screen.width;
		float viewY = y * screen.getHeight() / Screen.height;
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, viewX, viewY, 0));
		waitMs(100);
	}

	/** The nodes under node, depth first (read from the engine's tree). */
	private static List<Node> tree(Node node) throws Exception {
		Field children = Node.class.getDeclaredField("children");
		children.setAccessible(true);
		List<Node> all = new ArrayList<Node>();
		for (Object child : (List<?>) children.get(node)) {
			all.add((Node) child);
			all.addAll(tree((Node) child));
		}
		return all;
	}

	private static MainMenuScene menu() {
		return (MainMenuScene) Director.getInstance().getCurrentScene().getChildByName("mainscene");
	}

	@Test
	public void startShowsTheLoadingLabelThenTheMenuWithItsButtons() throws Exception {
		start();
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		screen.draw(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		assertEquals("请稍候,资源加载中...", drawn.getDrawnTextEvent(0).text);

		waitMs(100);
		assertTrue(menu().isLoaded());
		List<String> buttons = new ArrayList<String>();
		for (Node node : tree(menu())) {
			if (node instanceof Button && node.isVisible()) {
				buttons.add(((Button) node).getName());
			}
		}
		assertTrue(buttons.contains("button_KSYX"));
		assertTrue(buttons.contains("button_youxibz1"));
	}

	@Test
	public void settingsTogglesStoreAndSwitchTheSoundsAndBackCloses() throws Exception {
		start();
		waitMs(100);
		tap(427, 302); // settings
		assertTrue(prefs().getBoolean("isBackPlayerMusic", false));

		tap(520, 175); // music toggle
		assertFalse(prefs().getBoolean("isBackPlayerMusic", true));
		assertFalse(SoundManager.musicEnabled);
		tap(520, 255); // effects toggle
		assertFalse(prefs().getBoolean("isPlayerSound", true));
		assertFalse(SoundManager.effectsEnabled);

		tap(427, 335); // back
		for (Node node : tree(menu())) {
			assertFalse(node instanceof SettingsScene);
		}
		tap(520, 175);
		assertFalse(prefs().getBoolean("isBackPlayerMusic", true));
	}

	@Test
	public void firstTapOnAToggleThatIsOffTurnsItOn() {
		prefs().edit().putBoolean("isInstalled", true).commit();
		GameInterface.isMusicEnabled = false;
		try {
			start();
			waitMs(100);
			tap(427, 302); // settings
			tap(520, 175); // music, stored off at start
			assertTrue(prefs().getBoolean("isBackPlayerMusic", false));
			assertTrue(SoundManager.musicEnabled);
		} finally {
			GameInterface.isMusicEnabled = true;
		}
	}

	@Test
	public void startButtonOpensTheMarketWithCoinsDiamondsAndBestScore() throws Exception {
		prefs().edit().putInt("numCoin", 1234).putInt("numDiamond", 56).putInt("maxExpress", 789).commit();
		start();
		waitMs(100);
		tap(427, 222); // start
		Node market = null;
		List<Integer> shown = new ArrayList<Integer>();
		Field number = NumberLabel.class.getDeclaredField("number");
		number.setAccessible(true);
		for (Node node : tree(Director.getInstance().getCurrentScene())) {
			if (node instanceof MarketScene) {
				market = node;
			}
			if (node instanceof NumberLabel && node.isVisible()) {
				shown.add((Integer) number.get(node));
			}
		}
		assertTrue(market != null);
		assertTrue(shown.contains(1234));
		assertTrue(shown.contains(56));
		assertTrue(shown.contains(789));
	}
}

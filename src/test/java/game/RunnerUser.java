package game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The user of the runner game in the play tests: starts game.Main afresh, touches the engine's
 * view at design coordinates (854 x 480), presses BACK and lets time pass.
 */
final class RunnerUser {
	final ActivityController<Main> controller;
	final Main main;
	private final View view;

	RunnerUser() throws Exception {
		// 200 ms lets the menu's first frames run before the first tap.
		this(200);
	}

	/** Starts the game and lets startMs pass. */
	RunnerUser(long startMs) throws Exception {
		// the game keeps its preferences and the shared dialog in statics: a fresh start each test
		for (String[] field : new String[][] { { "game.GameSettings", "instance" }, { "game.GameSettings", "prefs" },
				{ "game.ConfirmDialog", "instance" } }) {
			// The fields are private; setting them to null stands for a fresh process.
			Field f = Class.forName(field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		// Every test starts unpaid and switches paying on where it needs it.
		com.sdk.helper.SdkHelper.setAnswerPaid(false);
		// One hour of media, so background music never completes within a test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		// The engine draws into the first child of the content view; touches go there.
		view = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		play(startMs);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Design coordinates are scaled to the view: x 427 on a 1708-wide view becomes 854.
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 854f, y * view.getHeight() / 480f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// 40 ms after each event lets the frame loop handle it before the next one comes.
		play(40);
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void back() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		play(100);
	}

	/** Game time: the frame loop runs ms of the main looper's clock. */
	void play(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Game time that also passes on the wall clock (the game's timers and offers count it). */
	void playRealTime(long ms) throws InterruptedException {
		// 33 ms steps keep both clocks close; the last step may overshoot, so 100 ms runs 4 steps,
		// 132 ms.
		for (long left = ms; left > 0; left -= 33) {
			play(33);
			Thread.sleep(33);
		}
	}

	/** From the menu through the market's GO into a run, the tutorial being done already. */
	game.scene.GameScene startRun() throws Exception {
		// With the tutorial marked done, GO leads into a run rather than the tutorial.
		GameSettings.setGuide();
		tap(427, 222);
		tap(670, 445);
		return find(game.scene.GameScene.class);
	}

	/** Plays on (game time) until the user sees what they wait for; fails after maxMs. */
	void playUntil(String what, BooleanSupplier seen, long maxMs) {
		// Checked every 100 ms of game time, so a change is seen up to 100 ms late.
		for (long waited = 0; !seen.getAsBoolean(); waited += 100) {
			assertTrue("waited " + maxMs + " ms for " + what, waited < maxMs);
			play(100);
		}
	}

	/** The first node of this type in the running scene, searched depth first. */
	<T> T find(Class<T> type) throws Exception {
		List<T> all = findAll(type);
		return all.isEmpty() ? null : all.get(0);
	}

	/** The nodes of this type in the running scene, depth first. */
	<T> List<T> findAll(Class<T> type) throws Exception {
		List<T> all = new ArrayList<T>();
		// Null when no scene runs; collect then returns nothing.
		collect(jjx.game2d.Director.getInstance().getCurrentScene(), type, all);
		return all;
	}

	@SuppressWarnings("unchecked")
	private static <T> void collect(jjx.game2d.Node node, Class<T> type, List<T> all) throws Exception {
		if (node == null) {
			return;
		}
		if (type.isInstance(node)) {
			all.add((T) node);
		}
		// children is private to Node, so it is read reflectively on every node.
		Field children = jjx.game2d.Node.class.getDeclaredField("children");
		children.setAccessible(true);
		for (jjx.game2d.Node child : (List<jjx.game2d.Node>) children.get(node)) {
			collect(child, type, all);
		}
	}
}

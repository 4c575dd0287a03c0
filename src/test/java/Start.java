/*
 * main passes its arguments to the single test through system properties, because JUnitCore runs
 * the class without them. It then exits with 0 only if the test passed. The test starts the
 * activity, then for each action line calls act and then report. act always idles the main looper
 * afterwards. report prints only what is new since its last call, using the counters and the
 * finished flag kept in the fields.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Start driver: does the host's part and nothing more. It starts the activity named by the first
 * argument under Robolectric, then plays the user's actions, one a line, from the file named by the
 * second argument or from standard input, and prints each toast, dialog and started activity as it
 * appears. Actions: down X Y, move X Y, up X Y, tap X Y (screen pixels); key back; wait MS; pause;
 * resume; dialog yes | dialog no; call com.RenvoFen.CMY2.GameActivity.METHOD N... (what the native
 * game calls on its host, with int arguments; prints what it returns); shot FILE.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * A call action is allowed only when the running activity is exactly this class.
	 */
	private static final String HOST = "com.RenvoFen.CMY2.GameActivity";
	/**
	 * The only static host methods a call action may invoke.
	 */
	private static final List<String> NATIVE_CALLS = Arrays.asList("BuyBillingYiDongIAP", "showMoregame",
			"isMusicPlay", "exitGame");
	private ActivityController<? extends Activity> controller;
	private Activity activity;
	/**
	 * Counts of toasts and dialogs already printed, so report prints each one once.
	 */
	private int toasts;
	private int dialogs;
	private boolean finished;

	public static void main(String[] args) {
		System.setProperty("start.activity", args[0]);
		// Without a second argument the actions come from standard input, marked by "-".
		System.setProperty("start.actions", args.length > 1 ? args[1] : "-");
		Result result = JUnitCore.runClasses(Start.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Every media source gets a duration of 100000000 ms and no preparation delay, so music
		// the activity creates can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000000, 0));
		Class<? extends Activity> type = Class.forName(System.getProperty("start.activity")).asSubclass(Activity.class);
		Context app = RuntimeEnvironment.getApplication();
		// The orientation declared in the manifest is read before the activity is built, so a
		// landscape activity is created with the "+land" qualifier already in place.
		if (app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).screenOrientation
				== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			RuntimeEnvironment.setQualifiers("+land");
		}
		controller = Robolectric.buildActivity(type).setup();
		activity = controller.get();
		// Prints what appeared during startup, before any action runs.
		report();
		String actions = System.getProperty("start.actions");
		BufferedReader in = new BufferedReader("-".equals(actions) ? new InputStreamReader(System.in)
				: new FileReader(actions));
		// Each line is trimmed and split on whitespace: "  tap 100 200 " gives tap, 100, 200. A
		// blank line splits to one empty word and is skipped like a # comment.
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			act(words);
			report();
		}
	}

	private void act(String[] words) throws Exception {
		switch (words[0]) {
		case "down":
			touch(MotionEvent.ACTION_DOWN, words);
			break;
		case "move":
			touch(MotionEvent.ACTION_MOVE, words);
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, words);
			break;
		// A tap is a down then an up at the same point.
		case "tap":
			touch(MotionEvent.ACTION_DOWN, words);
			touch(MotionEvent.ACTION_UP, words);
			break;
		case "key":
			// key ignores its argument and always sends BACK, down then up.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "wait":
			// Time advances in steps of at most 20 ms. Each step moves the main looper's clock and
			// also sleeps that long for real threads, then reports, so anything shown mid-wait
			// prints in order. For example, wait 50 gives steps of 20, 20 and 10.
			for (long left = Long.parseLong(words[1]); left > 0; left -= 20) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, left)));
				Thread.sleep(Math.min(20, left));
				report();
			}
			break;
		case "pause":
			controller.pause();
			break;
		case "resume":
			controller.resume();
			break;
		// Any word but "yes" clicks the negative button. The latest dialog must be an AlertDialog,
		// or the cast fails.
		case "dialog":
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(words[1].equals("yes") ? AlertDialog.BUTTON_POSITIVE
					: AlertDialog.BUTTON_NEGATIVE).performClick();
			break;
		case "call":
			// Only what the native game calls on its host, so only where the host runs.
			String name = words[1].substring(words[1].lastIndexOf('.') + 1);
			if (!activity.getClass().getName().equals(HOST) || !words[1].equals(HOST + "." + name)
					|| !NATIVE_CALLS.contains(name)) {
				System.out.println("not a call the native game makes: " + words[1]);
				break;
			}
			// Methods are matched by name and argument count, every argument is parsed as an int,
			// and invoke with null means only static methods can be called. Each match is invoked.
			for (Method method : activity.getClass().getMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == words.length - 2) {
					Object[] values = new Object[words.length - 2];
					for (int i = 0; i < values.length; i++) {
						values[i] = Integer.parseInt(words[i + 2]);
					}
					Object result = method.invoke(null, values);
					if (method.getReturnType() != void.class) {
						System.out.println(name + " returned " + result);
					}
				}
			}
			break;
		case "shot":
			// The whole decor view is drawn into a bitmap of its own size and written as PNG.
			View view = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(words[1])) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved " + words[1]);
			break;
		default:
			System.out.println("unknown action: " + words[0]);
		}
		// Runs tasks already due on the main looper, so an action's effects are visible to the
		// report that follows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, String[] words) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state.
		MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(words[1]), Float.parseFloat(words[2]), 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	private void report() {
		// When the count has grown, only the latest toast's text is printed.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// dialogs only moves forward, so each shown dialog is printed once: its title and message
		// for an AlertDialog, otherwise its class name.
		for (; dialogs < shown.size(); dialogs++) {
			Dialog dialog = shown.get(dialogs);
			if (dialog instanceof AlertDialog) {
				System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " "
						+ shadowOf((AlertDialog) dialog).getMessage());
			} else {
				System.out.println("dialog: " + dialog.getClass().getName());
			}
		}
		// getNextStartedActivity removes each intent it returns, so every started activity is
		// printed once.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			System.out.println("activity started: " + intent.getAction() + " " + intent.getData());
		}
		if (activity.isFinishing() && !finished) {
			finished = true;
			System.out.println("activity finished");
		}
	}
}

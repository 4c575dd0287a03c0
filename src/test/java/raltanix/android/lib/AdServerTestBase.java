package raltanix.android.lib;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import raltanix.server.AdServer;

/**
 * Starts the stand-in ad server on a free port of 127.0.0.1 for each test, points the library at
 * it and drops the engine the previous test made (the library keeps it in a static).
 */
public abstract class AdServerTestBase {
	/**
	 * These are the colours of the ad images, compared through the top-left pixel of what is
	 * shown.
	 */
	static final int AD1 = 0xff3060c0;
	static final int AD2 = 0xff30a040;
	static final int DEFAULT_AD = 0xffe08020;

	AdServer server = new AdServer();
	int port;

	@Before
	public void startServer() throws Exception {
		// Port 0 takes any free port; the port actually started on is the one handed to the
		// library.
		port = server.start(0);
		System.setProperty("adserver.port", "" + port);
		AdRequester.setURL("http://127.0.0.1:" + port + "/igw/");
		Field engine = AdEngine.class.getDeclaredField("_ad_engine");
		engine.setAccessible(true);
		engine.set(null, null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper and waits (real time, at most 10 s) until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// This runs at most 1000 rounds of 10 ms. Idling the main looper each round lets work
		// posted to the UI thread run.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		// Fails the test when the time runs out, so a timeout never passes silently.
		assertTrue(condition.getAsBoolean());
	}

	/** The colour the view shows, 0 while it shows nothing. */
	static int pixel(ImageView view) {
		return view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}
}

/*
 * Tests GameActivity as host to the native game: the inflated views, purchase results passed on to
 * native code, more-games and music queries to the billing SDK, and the BACK exit dialog. Each
 * test reads what is printed to a captured System.out.
 */
package com.RenvoFen.CMY2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream console = System.out;
	private GameActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Output is captured after setup, so startup output isn't in the buffer.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restore() {
		System.setOut(console);
		// The billing SDK's statics are shared between tests, so they are reset to a billing
		// result of 2 and music on.
		GameInterface.setBillingResult(2);
		GameInterface.isMusicEnabled = true;
	}

	/**
	 * The result reaches native code through main-looper tasks, so the looper is idled before the
	 * printed line is read.
	 */
	private String buy(int index) {
		out.reset();
		GameActivity.BuyBillingYiDongIAP(index);
		shadowOf(Looper.getMainLooper()).idle();
		return out.toString().trim();
	}

	@Test
	public void startInflatesTheSurfaceView() {
		Cocos2dxGLSurfaceView view = activity.findViewById(R.id.helloworld_gl_surfaceview);
		assertSame(view, Cocos2dxGLSurfaceView.getInstance());
		assertTrue(activity.findViewById(R.id.textField) instanceof org.cocos2dx.lib.Cocos2dxEditText);
	}

	@Test
	public void buyingGoldHandsTheResultToTheNativeGame() {
		// A billing result of 2 passes 0 with no toast, 1 passes 1 and shows a toast, and 3 passes
		// -1.
		assertEquals("nativeBuyBillingYiDongIAP 2 0", buy(2));
		assertEquals(0, ShadowToast.shownToastCount());
		GameInterface.setBillingResult(1);
		assertEquals("nativeBuyBillingYiDongIAP 2 1", buy(2));
		assertEquals("恭喜您获得了100金币", ShadowToast.getTextOfLatestToast());
		GameInterface.setBillingResult(3);
		assertEquals("nativeBuyBillingYiDongIAP 0 -1", buy(0));
	}

	@Test
	public void moreGamesAndMusicGoToTheBillingSdk() {
		GameActivity.showMoregame();
		assertEquals("More games", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(GameActivity.isMusicPlay());
		GameInterface.isMusicEnabled = false;
		assertFalse(GameActivity.isMusicPlay());
	}

	@Test
	public void backAsksBeforeExiting() {
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		SecurityManager manager = System.getSecurityManager();
		// System.exit is turned into a SecurityException carrying its status, while every other
		// permission check passes, so the test survives the positive button's exit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(manager);
		}
		// Holds whether or not the exit exception was thrown.
		assertTrue(activity.isFinishing());
	}
}

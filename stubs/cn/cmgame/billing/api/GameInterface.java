/*
 * Stand-in for the billing SDK's GameInterface (cn.cmgame.billing.api): a billing service is not
 * rebuilt here. It answers every purchase unpaid (2) on the UI thread, at once when asked there; only a test's own call to
 * setBillingResult may make it answer otherwise. exit asks with a plain yes/no dialog;
 * viewMoreGames shows a plain dialog that says so.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {
	public static boolean isMusicEnabled = true;
	private static int billingResult = 2;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** For tests only: the result code that later purchases answer (1 paid, 2 failed, other cancelled). */
	public static void setBillingResult(int resultCode) {
		billingResult = resultCode;
	}

	public static void initializeApp(Activity activity) {
	}

	public static boolean isMusicEnabled() {
		return isMusicEnabled;
	}

	public static void doBilling(Context context, boolean isPay, boolean isRepeated, final String billingIndex,
			String cpParam, final IPayCallback callback) {
		final int result = billingResult;
		Runnable answer = new Runnable() {
			public void run() {
				callback.onResult(result, billingIndex, null);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			answer.run();
		} else {
			new Handler(Looper.getMainLooper()).post(answer);
		}
	}

	public static void viewMoreGames(Context context) {
		new AlertDialog.Builder(context).setMessage("More games").setPositiveButton("OK", null).show();
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("Exit the game?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).setCancelable(false).show();
	}
}

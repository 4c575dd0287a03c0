/*
 * Timer task that restarts the game of the scene held by its RetryPaymentCallback.
 */
package game.scene;

import java.util.TimerTask;

final class RetryTask extends TimerTask {

	final RetryPaymentCallback callback;
	
	RetryTask(RetryPaymentCallback aCallback) {
		callback = aCallback;
	}	
	
	@Override
	public final void run() {
		callback.scene.restartGame();
	}
}

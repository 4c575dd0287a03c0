/*
 * Payment result handler for reviving in place; it reaches the scene through its ReviveTask. On
 * success it grants 2 shields and, only if saving works, updates the label, revives the player and
 * resumes music. On failure it hides the hud and ends the game.
 */
package game.scene;

import game.GameSettings;
import game.GameUtil;

final class RevivePaymentCallback implements com.payment.sdk.PaymentCallback {

	final ReviveTask task;
	
	RevivePaymentCallback(ReviveTask aTask) {
		task = aTask;
	}
	
	public final void onSuccess() {
		int ns = GameSettings.getInstance().getNumShield() + 2;
		if(GameSettings.getInstance().setNumShield(ns)) {
			ReviveTask.getScene(task).stoneCountLabel.setNumber(ns);
			ReviveTask.getScene(task).revivePlayer();
			SoundManager.getInstance().resumeMusic();
		}
		GameUtil.showToast("支付成功");
	}

	public final void onFailure() {
		ReviveTask.getScene(task).hud.setVisible(false);
		GameUtil.showToast("支付失败");
		ReviveTask.getScene(task).onGameOver();
	}

}

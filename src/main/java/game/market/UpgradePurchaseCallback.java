/*
 * Receives the result of the buy-to-max payment. On success it writes the top role and the last
 * speedTable row's timings to GameSettings, then updates the owning UpgradeScene's level label and
 * bars. A failure changes nothing.
 */
package game.market;

import com.payment.sdk.PaymentCallback;

import game.GameSettings;
import game.GameUtil;
import game.scene.SoundManager;

final class UpgradePurchaseCallback implements PaymentCallback {

	final UpgradeScene outerInstance;

	UpgradePurchaseCallback(UpgradeScene o) {
		super();
		this.outerInstance = o;
	}

	@Override
	public void onSuccess() {
		if (GameSettings.getInstance().setRole(
				GameUtil.speedTable.length)) {
			int maxRole = GameUtil.speedTable.length - 1;
			GameSettings.getInstance().setTimeBig(
					GameUtil.speedTable[maxRole][2]);
			GameSettings.getInstance().setTimeSprint(
					GameUtil.speedTable[maxRole][3]);
			GameSettings.getInstance().setTimeSuckIn(
					GameUtil.speedTable[maxRole][1]);

			// speedTable.length is one past the last row index; isMaxLevel counts it as maxed and
			// scaleStat clamps it to the last row.
			UpgradeScene.getRoleData(outerInstance).role = GameUtil.speedTable.length;
			UpgradeScene.getGoldLabel(outerInstance).setNumber(UpgradeScene.getRoleData(outerInstance).role);
			UpgradeScene.refreshLabels(outerInstance);

			SoundManager.getInstance().playEffect(
					SoundManager.hongkongSound);

		} 
	}

	@Override
	public void onFailure() {

	}
}

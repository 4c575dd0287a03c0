/*
 * Confirming the buy-to-max dialog sends a payment request through Main.sdkHelper, and
 * UpgradePurchaseCallback receives the outcome.
 */
package game.market;

import game.ActionCallback;
import game.Main;

final class UpgradePaymentCallback implements ActionCallback {
	final UpgradeScene owner;

	UpgradePaymentCallback(UpgradeScene o) {
		super();
		this.owner = o;
	}

	@Override
	public void onConfirm() {
		Main.sdkHelper.requestPayment(
				4,
				"将角色级别升级到最高级，需花费N.NN元，是否确认支付",
				10, false, new UpgradePurchaseCallback(owner));
	}
}

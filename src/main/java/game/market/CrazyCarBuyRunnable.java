/*
 * Posted to the UI thread to request the crazy car payment; CrazyCarPayCallback receives the
 * outcome.
 */
package game.market;

import game.Main;

final class CrazyCarBuyRunnable implements Runnable {
	final MarketScene owner;
	CrazyCarBuyRunnable(MarketScene owner) {
		this.owner=owner;
	}
	@Override
	public final void run() {
		Main.sdkHelper.requestPayment(
				9, "购买狂暴机车，需花费N.NN元，是否确认支付",
				10, true, new CrazyCarPayCallback(this));
	}
}

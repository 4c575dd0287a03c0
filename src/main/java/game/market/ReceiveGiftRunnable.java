/*
 * Posted to the UI thread to request the gift payment; GiftPayCallback receives the outcome.
 */
package game.market;

import game.Main;

final class ReceiveGiftRunnable implements Runnable {
	final MarketScene owner;
	ReceiveGiftRunnable(MarketScene owner) {
		this.owner=owner;
	}
	@Override
	public final void run() {
		Main.sdkHelper.requestPayment(
			2, "领取深秋好礼，需花费N.NN元，是否确认支付",
			10, true, new GiftPayCallback(this));
	}
}

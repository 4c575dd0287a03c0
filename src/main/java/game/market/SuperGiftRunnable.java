/*
 * Posted to the UI thread to request the super gift payment; SuperGiftPayCallback receives the
 * outcome.
 */
package game.market;

import game.Main;

final class SuperGiftRunnable implements Runnable {
	final MarketScene owner;
	SuperGiftRunnable(MarketScene owner) {
		this.owner=owner;
	}
	@Override
	public final void run() {
		Main.sdkHelper.requestPayment(
			3, "领取超值礼包，需花费N.NN元，是否确认支付",
			12, true, new SuperGiftPayCallback(this));
	}
}

/*
 * Handles confirming the baton shortage dialog by adding a new DiamondMarket to the market scene's
 * popup layer.
 */
package game.market;

import game.ActionCallback;

final class BatonPurchaseCallback implements ActionCallback{
	final MarketScene owner;
	BatonPurchaseCallback(MarketScene owner) {
		this.owner=owner;
	}
	@Override
	public final void onConfirm() {
		DiamondMarket dm = new DiamondMarket(owner);
		owner.popupLayer.addChild(dm);
	}
}

/*
 * Max-level notice handler from the buy-to-max button; confirming takes no action.
 */
package game.market;

import game.ActionCallback;

final class ConfirmPayCallback implements ActionCallback {
	final UpgradeScene owner;
	
	ConfirmPayCallback(UpgradeScene o) {
		super();
		this.owner = o;
	}

	@Override
	public void onConfirm() {
	}
}

/*
 * Max-level notice handler from UpgradeScene's coin-upgrade button; confirming takes no action.
 */
package game.market;

import game.ActionCallback;

final class MaxLevelPayCallback implements ActionCallback {
	final  UpgradeScene owner;
	
	MaxLevelPayCallback(UpgradeScene o) {
		super();
		this.owner = o;
	}

	@Override
	public void onConfirm() {
	}

}

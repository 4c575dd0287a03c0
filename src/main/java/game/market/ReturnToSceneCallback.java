package game.market;

import jjx.game.event.AnimationListener;

/**
 * Runs when the closing fade ends and detaches the upgrade layer from its parent.
 */
final class ReturnToSceneCallback implements AnimationListener {
	final UpgradeScene owner;
	
	ReturnToSceneCallback(UpgradeScene o) {
		super();
		this.owner = o;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete() {
		owner.getParent().removeChild(owner, true);
	}
}

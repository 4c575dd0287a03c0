package game.market;

import jjx.game.event.TransitionCallback;

/**
 * Runs when the closing fade ends and detaches the upgrade layer from its parent.
 */
final class ReturnToSceneCallback implements TransitionCallback {
	final UpgradeScene owner;
	
	ReturnToSceneCallback(UpgradeScene o) {
		super();
		this.owner = o;
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onBack() {
		owner.getParent().removeChild(owner, true);
	}
}

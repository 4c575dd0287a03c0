package game.market;

import jjx.game.event.AnimationListener;

/**
 * Runs when the closing fade ends: releases the percent-digit texture, which the upgrade layer
 * loaded alone, and detaches the layer from its parent.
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
		if (owner.levelTexture != null) {
			owner.levelTexture.release(jjx.game2d.Director.getInstance().getGL());
		}
		owner.getParent().removeChild(owner, true);
	}
}

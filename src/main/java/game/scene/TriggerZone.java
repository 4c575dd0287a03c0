/*
 * Hidden sprite that adds itself to the scene layer. Each frame it pauses the stage when the
 * player overlaps it, while looping its animation.
 */
package game.scene;

import android.graphics.Rect;

public final class TriggerZone extends jjx.game.commn.Sprite {

	public GameScene stage;
	private Rect bounds;

	public TriggerZone(String aName, GameScene aScene) {
		super(aName, aScene);
		stage = aScene;
		// The rectangle is taken once, here; later moves of the sprite do not change it.
		bounds = new Rect((int) getX(), (int) getY(), (int)(getX() + getSize().width), (int)(getY() + getSize().height));
		aScene.sceneLayer.addChild(this);
		setVisible(false);
	}

	@Override
	public final void update() {
		if(stage.player.getBounds().intersect(bounds)) {
			stage.setPaused(true);
			setVisible(false);
		}
		super.setFrameInterval(0, 2);
		playAnimation(0, true);
	}

}

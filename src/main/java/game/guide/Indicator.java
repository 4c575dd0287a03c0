package game.guide;

/**
 * The tutorial's pooled effect sprite. Like the run's EnemySprite effects it plays its animation
 * once and hides, so GuideScene.findFreeSprite can hand it out again; the shield bubble
 * "effcet_4" loops for as long as it is shown.
 */
public final class Indicator extends jjx.game.commn.Sprite {

	private boolean looping;

	public Indicator(String aName, GuideScene aScene) {
		super(aName, aScene);
		// Decided once from the name, so only the shield bubble ever loops.
		looping = aName.equals("effcet_4");
	}

	@Override
	public final void update() {
		super.setFrameInterval(0, 2);
		if(looping) {
			playAnimation(0, true);
		} else if(playAnimation(0, false)) {
			// A true result ends the single pass, and hiding the sprite lets findFreeSprite hand
			// it out again.
			setVisible(false);
		}
	}
}

package game.scene;

import java.util.TimerTask;

/**
 * Runs once on a Timer thread after the final sprint ends, and moves the hero off screen at y
 * 700.
 */
final class RespawnTask extends TimerTask {
	final Hero hero;

	RespawnTask(final Hero hero) {
		this.hero = hero;
	}

	@Override
	public final void run() {
		final EnemySprite blast = GameScene
				.findFreeSprite(this.hero.stage.blastWavePool);
		if (blast != null) {
			blast.setX(this.hero.getX() + this.hero.getSize().width / 2.0F);
			blast.setY(this.hero.getY() + this.hero.getSize().height);
		}
		this.hero.setVelocityY(0.0F);
		this.hero.setY(700.0F);
		this.hero.flying = false;
		// The stage is paused and the countdown bars are hidden before restartGame is called.
		this.hero.stage.setPaused(true);
		this.hero.stage.countdownBar4.setVisible(false);
		this.hero.stage.countdownBar3.setVisible(false);
		this.hero.stage.restartGame();
	}
}

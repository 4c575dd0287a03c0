/*
 * Timer task that marks its LevelScene's bonus as ready when it fires.
 */
package game.scene;

import java.util.TimerTask;

final class EnableBonusTask extends TimerTask {

	final LevelScene scene;
	
	EnableBonusTask(LevelScene aScene) {
		scene = aScene;
	}	
	
	@Override
	public final void run() {
		LevelScene.enableBonus(scene);
	}	
	
}

/*
 * Timer task that clears the spawn cooldown of its LevelScene when it fires.
 */
package game.scene;

import java.util.TimerTask;

final class ClearCooldownTask extends TimerTask {

	final LevelScene scene;
	
	ClearCooldownTask(LevelScene aScene) {
		scene = aScene;
	}	
	
	@Override
	public final void run() {
		LevelScene.clearCooldown(scene);
	}	
	
}

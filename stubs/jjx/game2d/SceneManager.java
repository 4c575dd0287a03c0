// Stand-in for the jjx engine: the scene manager returned by Director.getSceneManager().
package jjx.game2d;

public class SceneManager {
	/** Takes the scene off the screen (queued onto the loop like every scene change). */
	public void remove(Scene scene) {
		Director.getInstance().removeScene(scene);
	}
}

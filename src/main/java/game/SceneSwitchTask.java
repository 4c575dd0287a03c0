package game;

import game.scene.GameScene;
import game.scene2.ResultScene;

import java.util.TimerTask;

import jjx.game2d.Director;

/**
 * 场景切换
 *
 */
public final class SceneSwitchTask extends TimerTask {
    public GameScene layer;

    public SceneSwitchTask(GameScene gameScene) {
        layer = gameScene;
    }

    @Override
    public final void run() {
        // Frees the current scene's GL resources before the result scene replaces it, on the frame
        // loop's thread: the Timer thread only waits.
        Director.getInstance().post(new Runnable() {
            public void run() {
                Director.getInstance().getCurrentScene().release(Director.getInstance().getGL());
                Director.getInstance().replaceScene(new ResultScene().createScene());
            }
        });
    }
}

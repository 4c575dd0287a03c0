/*
 * Button sprite whose update plays frames 0 to 4 and, whenever playAnimation reports true,
 * unpauses its GameScene, re-enables buttons, uses the item numbered actionCode and hides itself.
 */
package game;

import game.scene.GameScene;

import jjx.game.commn.Sprite;

/**
 * 游戏按钮
 *
 */
public final class GameButton extends Sprite {
    public GameScene gameLayer;

    public short actionCode = 0;

    public GameButton(String name, GameScene gameScene) {
        super(name, gameScene);
        this.gameLayer = gameScene;
    }

    @Override
    public final void update() {
        setFrameRange(0, 4);
        if (playAnimation(0, true)) {
            this.gameLayer.setPaused(false);
            this.gameLayer.setButtonsEnabled(true);
            this.gameLayer.useItemById(this.actionCode);
            setVisible(false);
        }
    }
}

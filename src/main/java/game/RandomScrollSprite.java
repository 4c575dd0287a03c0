/*
 * Repeating-texture sprite that, once its left edge is at or past minus its own width, is pinned
 * there, pushed right by a random 1540 to 1920 and given a random y from 0 to 40, so it reappears
 * at varied spots.
 */
package game;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.MathUtil;
import jjx.game.commn.Sprite;
import jjx.game2d.Texture;

/**
 * 随机循环控制器，当当前对象 达到左边界之后，再次添加时，会随机设置对象的位置....
 *
 */
public final class RandomScrollSprite extends Sprite {
    public float leftBound;//边界点坐标

    public float wrapDistance;//环绕坐标

    public RandomScrollSprite(String name, Texture texture) {
        super(name, texture);
        // Same filtering and repeat mode as ScrollSprite.
        texture.setParameters(GL10.GL_NEAREST, GL10.GL_NEAREST, GL10.GL_REPEAT, GL10.GL_REPEAT);

        leftBound = -getSize().width;

        wrapDistance = 1540f;
    }

    @Override
    public final void update() {
        super.update();

        if (getLeft() <= leftBound) {
            setLeft(leftBound);
            setX(getX() + MathUtil.random(1540, 1920));
            setY(MathUtil.random(0, 40));
        }
    }
}

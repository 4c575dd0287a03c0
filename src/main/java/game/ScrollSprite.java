/*
 * Repeating-texture sprite that wraps around: once its left edge is at or past minus its width, it
 * is pinned there and moved right by twice its width, for example 1600 for a width of 800.
 */
package game;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.Sprite;
import jjx.game2d.Texture;

/**
 * 自定义循环滚动的Sprite
 *
 */
public final class ScrollSprite extends Sprite {
    public float leftBound;//标记左边线

    public float wrapOffset;//标记偏移

    public ScrollSprite(String name, Texture texture) {
        super(name, texture);

        texture.setParameters(GL10.GL_NEAREST, GL10.GL_NEAREST, GL10.GL_REPEAT, GL10.GL_REPEAT);

        leftBound = -getSize().width;
        wrapOffset = getSize().width + getSize().width;
    }

    @Override
    public final void update() {
        super.update();

        if (getLeft() <= leftBound) {
            setLeft(leftBound);
            setX(getX() + wrapOffset);
        }

    }
}

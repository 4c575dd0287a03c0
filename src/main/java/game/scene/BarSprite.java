/*
 * Platform sprite for a level, holding two rectangles computed from its position and width.
 * LevelScene builds it, sets index to its texture slot, and calls updateBars once after placing
 * it.
 */
package game.scene;

import android.graphics.Rect;

public final class BarSprite extends jjx.game.commn.Sprite {

	public Rect topBar;
	public Rect bottomBar;
	public int index;

	public BarSprite(String aName, jjx.game2d.Texture aTexture) {
		super(aName, aTexture);
	}

	public final void updateBars() {
		topBar = new Rect();
		topBar.set(
				(int) getX(), 
				(int) getY() + 25, 
				(int)(getX() + getSize().width),
				(int)(getY() + 10));
		bottomBar = new Rect();
		bottomBar.set(
				(int) getX(), 
				(int) getY() + 40, 
				(int)(getX() + getSize().width),
				(int)(getY() + 40));
	}

}

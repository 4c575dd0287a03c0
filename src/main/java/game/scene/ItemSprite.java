/*
 * Collectible or obstacle sprite on a level. Its type is its name's position in imageNames, and
 * LevelScene reads that type to decide when to show or drop it. LevelScene calls updateBounds
 * after placing it to cache its rectangle.
 */
package game.scene;

import android.graphics.Rect;

public final class ItemSprite extends jjx.game.commn.Sprite {

	public static final String[] imageNames = new String[] {
		"jin.png",
		"tong1.png",
		"yin1.png",
		"xiaoxiongjinbi.png",
		"huduanshiqu1.png",
		"cilib.png",
		"wudijur.png",
		"guaiwu1.png",
		"ccjinadf.png",
		"guaiwu2.png",
		"mogubi.png",
		"honglvd.png",
		"honglvd2.png",
		"honglvd-1.png",
		"honglvd2-1.png",
		"honglvd-2.png",
		"honglvd2-2.png",
		"shiqumotyuocs.png"
	};

	public Rect bounds;
	public int type;

	public ItemSprite(String aName, jjx.game2d.Texture aTexture) {
		super(aName, aTexture);
		type = jjx.game.commn.CommonUtils.indexOf(imageNames, aName);
		// Types 11 to 16 are the honglvd images; their height is cut by 10.
		if(type >= 11 && type <= 16) {
			setSize(getSize().width, getSize().height - 10.0F);
		}
	}

	public final void updateBounds() {
		bounds = new Rect((int) getX(), (int) getY(), (int)(getX() + getSize().width), (int)(getY() + getSize().height));
	}


}

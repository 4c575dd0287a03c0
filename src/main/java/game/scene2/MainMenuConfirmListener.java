/*
 * Android dialog click listener tied to a MainMenuScene; clicking it asks the Director to exit.
 */
package game.scene2;

import android.content.DialogInterface;

import jjx.game2d.Director;

final class MainMenuConfirmListener implements DialogInterface.OnClickListener {
	final MainMenuScene owner;
	
	MainMenuConfirmListener(MainMenuScene o) {
		super();
		this.owner = o;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Director.getInstance().exit();
	}
}

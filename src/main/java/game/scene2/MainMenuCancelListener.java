/*
 * Android dialog click listener tied to a MainMenuScene; clicking it takes no action.
 */
package game.scene2;

import android.content.DialogInterface;

final class MainMenuCancelListener implements DialogInterface.OnClickListener {
	final MainMenuScene owner;
	
	MainMenuCancelListener(MainMenuScene o) {
		super();
		this.owner = o;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * Android dialog click listener tied to a PauseScene; clicking it asks the Director to exit.
 */
package game.scene2;

import android.content.DialogInterface;

import jjx.game2d.Director;

final class PauseConfirmListener implements DialogInterface.OnClickListener {
	final PauseScene owner;
	
	PauseConfirmListener(PauseScene o) {
		super();
		this.owner = o;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Director.getInstance().exit();
	}

}

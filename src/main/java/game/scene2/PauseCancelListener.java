/*
 * Android dialog click listener tied to a PauseScene; clicking it takes no action.
 */
package game.scene2;

import android.content.DialogInterface;

final class PauseCancelListener implements DialogInterface.OnClickListener {
	final PauseScene owner;
	
	PauseCancelListener(PauseScene o) {
		super();
		this.owner = o;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}

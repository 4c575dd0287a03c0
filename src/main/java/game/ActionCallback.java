package game;

/**
 * What ConfirmDialog runs when its confirm button is pressed.
 */
public interface ActionCallback {
	/**
	 * Runs on each press of the confirm button and gives the dialog no result.
	 */
	void onConfirm();
}

// Stand-in for the jjx engine (jjx.game.event.ButtonEvent): what a button's listeners get.
package jjx.game.event;

import jjx.game.ui.Button;

public class ButtonEvent {
	private final Button source;

	public ButtonEvent(Button source) {
		this.source = source;
	}

	/** The button's name (its layout/animation name, or the one given with setName). */
	public String getName() {
		return source.getName();
	}

	/** The button. */
	public Object getSource() {
		return source;
	}

	/** The button's layout id. */
	public int getType() {
		return source.getId();
	}
}

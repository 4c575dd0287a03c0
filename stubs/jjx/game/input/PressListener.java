// Stand-in for the jjx engine (jjx.game.input.PressListener): hears a button pressed down.
package jjx.game.input;

import jjx.game.event.ButtonEvent;

public interface PressListener {
	void onPress(ButtonEvent event);
}

// Stand-in for the jjx engine (jjx.game.input.ReleaseListener): hears a pressed button let go.
package jjx.game.input;

import jjx.game.event.ButtonEvent;

public interface ReleaseListener {
	void onRelease(ButtonEvent event);
}

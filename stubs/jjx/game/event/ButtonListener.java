// Stand-in for the jjx engine (jjx.game.event.ButtonListener): hears a button's clicks.
package jjx.game.event;

public interface ButtonListener {
	void onButton(ButtonEvent event);
}

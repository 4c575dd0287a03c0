// Stand-in for the jjx engine (jjx.game.input.KeyHandler): hands a key to the key-enabled layers
// of the running scene, topmost first, until one returns true.
package jjx.game.input;

import android.view.KeyEvent;

import jjx.game2d.Director;

public class KeyHandler {
	private static final KeyHandler instance = new KeyHandler();

	public static KeyHandler getInstance() {
		return instance;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return Director.getInstance().dispatchKey(keyCode, event);
	}
}

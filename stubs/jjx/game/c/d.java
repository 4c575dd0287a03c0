// Stand-in for the jjx engine (jjx.game.c.d): a clickable sprite
// made from a texture; its name (setName) comes back in the click event.
package jjx.game.c;

import jjx.game.ui.Button;
import jjx.game2d.Texture;

public class d extends Button {
	public d(Texture texture) {
		super(texture);
	}

	@Override
	public void update() {
	}
}

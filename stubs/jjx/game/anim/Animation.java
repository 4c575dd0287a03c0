// Stand-in for the jjx engine (jjx.game.anim.Animation): the owner of named animations, which
// animated sprites and buttons are built from (a LayoutLayer is one: it holds the animations its
// layout loaded).
package jjx.game.anim;

import jjx.game2d.Texture;

public interface Animation {
	/** Engine internal: the frames of the animation called name (one array per animation index), or null. */
	Texture[][] findFrames(String name);
}

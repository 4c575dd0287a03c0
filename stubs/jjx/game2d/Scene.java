// Stand-in for the jjx engine (jjx.game2d.Scene): the top of a node tree the Director runs.
// Nothing in it updates while it is suspended.
package jjx.game2d;

import javax.microedition.khronos.opengles.GL10;

public class Scene extends Node {
	boolean suspended;

	public Scene() {
	}

	public void addLayer(Node layer) {
		addChild(layer);
	}

	/** The layer set up with setName(name), searched through the whole tree. */
	public Node getChildByName(String name) {
		return findByName(name);
	}

	/** Drops the textures of the layouts in this scene. */
	public void release(GL10 gl) {
		releaseTextures();
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}
}

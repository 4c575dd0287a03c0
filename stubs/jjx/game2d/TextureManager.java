// Stand-in for the jjx engine: the texture manager returned by Director.getTextureManager(). It
// knows every texture the layout loader made.
package jjx.game2d;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager {
	private final ArrayList<Texture> loaded = new ArrayList<Texture>();

	/** Drops the bitmaps of all layout textures (they come back from assets when drawn again). */
	public void releaseAll(GL10 gl) {
		Texture[] all;
		synchronized (loaded) {
			all = loaded.toArray(new Texture[loaded.size()]);
			loaded.clear();
		}
		for (Texture texture : all) {
			texture.release(gl);
		}
	}

	void add(Texture texture) {
		synchronized (loaded) {
			loaded.add(texture);
		}
	}
}

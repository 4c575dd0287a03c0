// Stand-in for the jjx engine (jjx.game2d.Texture): an image as an android Bitmap (no GL upload).
// release drops the bitmap; a texture the layout loader read from an asset reads it again when it
// is drawn after a release (as a GL engine uploads again).
package jjx.game2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class Texture {
	private Bitmap bitmap;
	private String assetName;
	private int minFilter = GL10.GL_LINEAR;
	private int magFilter = GL10.GL_LINEAR;
	private int wrapS = GL10.GL_CLAMP_TO_EDGE;
	private int wrapT = GL10.GL_CLAMP_TO_EDGE;

	public Texture(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The GL filter and wrap modes (GL_NEAREST 9728, GL_REPEAT 10497 ...), kept for drawing. */
	public void setParameters(int minFilter, int magFilter, int wrapS, int wrapT) {
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		this.wrapS = wrapS;
		this.wrapT = wrapT;
	}

	public void release(GL10 gl) {
		bitmap = null;
	}

	// ---- engine internals -------------------------------------------------------------------

	/** Reads assets/name; registered with the texture manager. */
	public static Texture fromAsset(String name) throws java.io.IOException {
		Texture texture = new Texture(decode(name));
		texture.assetName = name;
		Director.getInstance().getTextureManager().add(texture);
		return texture;
	}

	private static Bitmap decode(String name) throws java.io.IOException {
		InputStream in = Director.getInstance().getContext().getAssets().open(name);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new java.io.IOException("not an image: assets/" + name);
			}
			return bitmap;
		} finally {
			in.close();
		}
	}

	/** The bitmap to draw, or null once released (asset textures are read again). */
	public Bitmap getBitmap() {
		if (bitmap == null && assetName != null) {
			try {
				bitmap = decode(assetName);
				Director.getInstance().getTextureManager().add(this);
			} catch (java.io.IOException e) {
				assetName = null;
			}
		}
		return bitmap;
	}

	public int getWidth() {
		Bitmap b = getBitmap();
		return b == null ? 0 : b.getWidth();
	}

	public int getHeight() {
		Bitmap b = getBitmap();
		return b == null ? 0 : b.getHeight();
	}

	public boolean isFiltered() {
		return magFilter != GL10.GL_NEAREST || minFilter != GL10.GL_NEAREST;
	}
}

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
	private boolean smooth = true;

	public Texture(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * The GL filter and wrap modes (GL_NEAREST 9728, GL_REPEAT 10497 ...). A GL_NEAREST
	 * magnification filter draws the image unsmoothed; the wrap modes have no effect here (each
	 * sprite draws its image once).
	 */
	public void setParameters(int minFilter, int magFilter, int wrapS, int wrapT) {
		smooth = magFilter != GL10.GL_NEAREST;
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

	public boolean isSmooth() {
		return smooth;
	}

	public int getWidth() {
		Bitmap b = getBitmap();
		return b == null ? 0 : b.getWidth();
	}

	public int getHeight() {
		Bitmap b = getBitmap();
		return b == null ? 0 : b.getHeight();
	}
}

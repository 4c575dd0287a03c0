// Stand-in for the jjx engine (jjx.game.layout.SpriteInfo): one image element of a layout (see
// LayoutLoader for the file format). name is the image file, also the key in layer.textures.
package jjx.game.layout;

public class SpriteInfo {
	public String name;
	public float x;
	public float y;
	public int id;
	public int type;
	public int flip;
}

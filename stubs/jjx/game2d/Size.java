// Stand-in for the jjx engine: the size returned by getSize() (the game reads width and height).
package jjx.game2d;

public class Size {
	public float width;

	public float height;

	public Size(float width, float height) {
		this.width = width;
		this.height = height;
	}
}

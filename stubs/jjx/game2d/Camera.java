// Stand-in for the jjx engine (jjx.game2d.Camera): the view's position in world coordinates.
// Nodes in world layers draw at their position minus the camera's (times their scroll factor).
package jjx.game2d;

public class Camera {
	private static final Camera instance = new Camera();

	private float x;
	private float y;
	private float previousX;

	public static Camera getInstance() {
		return instance;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	/** Remembers where the camera was before this frame's move. */
	public void setPreviousX(float previousX) {
		this.previousX = previousX;
	}

	public void reset() {
		x = 0.0F;
		y = 0.0F;
		previousX = 0.0F;
	}
}

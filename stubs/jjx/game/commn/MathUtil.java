// Stand-in for the jjx engine (jjx.game.commn.MathUtil): random numbers and steps towards a point.
package jjx.game.commn;

import java.util.Random;

public class MathUtil {
	private static final Random random = new Random();

	/** A random int from min to max, both included. */
	public static int random(int min, int max) {
		if (max <= min) {
			return min;
		}
		return min + random.nextInt(max - min + 1);
	}

	/** The {dx, dy} step of length speed that moves (tx, ty) towards (x, y), or the whole way if nearer. */
	public static float[] moveToward(float speed, float x, float y, float tx, float ty) {
		float dx = x - tx;
		float dy = y - ty;
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		if (distance <= speed || distance == 0.0F) {
			return new float[] { dx, dy };
		}
		return new float[] { dx * speed / distance, dy * speed / distance };
	}
}

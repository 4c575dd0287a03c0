// Stand-in for the jjx engine (jjx.game.commn.CommonUtils).
package jjx.game.commn;

public class CommonUtils {
	/** The index of value in array, or -1 when it is not there. */
	public static int indexOf(String[] array, String value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(value)) {
				return i;
			}
		}
		return -1;
	}
}

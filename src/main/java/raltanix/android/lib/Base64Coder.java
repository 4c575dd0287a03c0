package raltanix.android.lib;

import java.util.Arrays;
import java.util.Base64;

/**
 * Base64 for the AES text and the ad payload; the work is handed on to java.util.Base64.
 */
public class Base64Coder {

	/**
	 * Encodes the first len bytes of in, without line breaks.
	 */
	public static char[] encode(byte[] in, int len) {
		// The copy cuts in to len bytes, and a len beyond in pads it with zero bytes.
		return Base64.getEncoder().encodeToString(Arrays.copyOf(in, len)).toCharArray();
	}

	public static byte[] decode(String s) {
		// Throws IllegalArgumentException on text that is not valid Base64.
		return Base64.getDecoder().decode(s);
	}
}

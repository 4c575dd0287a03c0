package raltanix.android.lib;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES block encryption (FIPS-197 Cipher): one 16-byte block at a time with a key of nk 32-bit
 * words; the work is handed on to javax.crypto AES/ECB/NoPadding.
 */
public class AESencrypt {
	private Cipher cipher;

	public AESencrypt(byte[] key, int nk) {
		try {
			cipher = Cipher.getInstance("AES/ECB/NoPadding");
			// Uses the first nk*4 bytes of key, so nk 4, 6 or 8 gives AES-128, 192 or 256.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, nk * 4, "AES"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Cipher(byte[] in, byte[] out) {
		try {
			// Always exactly one 16-byte block, starting at offset 0.
			cipher.doFinal(in, 0, 16, out, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Round-trips text through AES_Encrypt and AES_Decrypt. It checks that the key changes the
 * ciphertext, that a null key and a text longer than one 16-byte block survive, that non-ASCII
 * text comes back whole, and that the ciphertext of "12" under one key stays fixed.
 */
package raltanix.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESTest {

	@Test
	public void decryptGivesTheTextBack() {
		AES aes = new AES();
		String secret = aes.AES_Encrypt("AE000001", "12");
		assertNotEquals(secret, aes.AES_Encrypt("AE000002", "12"));
		assertEquals("12", aes.AES_Decrypt("AE000001", secret));
		assertEquals("0123456789abcdef-two-blocks", aes.AES_Decrypt(null, aes.AES_Encrypt(null, "0123456789abcdef-two-blocks")));
	}

	@Test
	public void multiByteTextComesBackWholeAndAsciiKeepsItsCipherText() {
		AES aes = new AES();
		assertEquals("광고 클릭 수: 12", aes.AES_Decrypt("AE000001", aes.AES_Encrypt("AE000001", "광고 클릭 수: 12")));
		assertEquals("e98aC0kTNcURsACPziiMaA==", aes.AES_Encrypt("AE000001", "12"));
	}
}

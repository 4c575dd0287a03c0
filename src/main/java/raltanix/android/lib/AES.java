/*
 * Encrypts and decrypts strings with a 16-byte block cipher, passing each block on its own to
 * AESencrypt or AESdecrypt and carrying the ciphertext as Base64 text. Each public call first
 * normalises the key into keyStr through setKey. Encryption pads the text with spaces to a whole
 * number of blocks, and decryption trims surrounding whitespace from the joined result.
 */
package raltanix.android.lib;

/**
 * AES 암호화 방식으로서 공통 키를 이용하여 DATA를 암호화 
 *
 */
public class AES {

	private final static int NK_IN = 4;
	private final static int CHAIN_BLOCK_SIZE = 16;
	private final static String SUPER_KEY = "1234567890123456";
	private final static String PADDING_STRING = " ";
	private final static int KEY_LEN = 16;
	/**
	 * Normalised 16-character key from the most recent call, set by setKey before each cipher
	 * object is built.
	 */
	private String keyStr;

	public String AES_Encrypt(String key, String plainText){
		setKey(key);
		AESencrypt AESenc;
		AESenc = new AESencrypt(keyStr.getBytes(), NK_IN);  //AES객체 만들고
		
		String paddedText;
		int iCnt, jCnt, blockCount;
		
		// Rounds the byte length up to whole blocks: 20 bytes give 2 blocks, 32 bytes give 2, and
		// an empty string gives 0, which yields an empty Base64 result.
		if ((plainText.getBytes()).length%CHAIN_BLOCK_SIZE == 0){
			blockCount = (plainText.getBytes()).length/CHAIN_BLOCK_SIZE ;
		}else{
			blockCount = (plainText.getBytes()).length/CHAIN_BLOCK_SIZE +1;
		}
		
		//String Padding
		paddedText = setTextPadding(plainText, blockCount);
		byte [] tmp;
		byte [] encrypted = new byte[blockCount*CHAIN_BLOCK_SIZE];
		
		for(iCnt=0;iCnt<blockCount;iCnt++){
			tmp = new byte[CHAIN_BLOCK_SIZE];
			AESenc.Cipher(java.util.Arrays.copyOfRange(paddedText.getBytes(), iCnt*(CHAIN_BLOCK_SIZE), (iCnt+1)*CHAIN_BLOCK_SIZE),tmp);
			for(jCnt=0; jCnt<tmp.length; jCnt++){
				encrypted[iCnt*(CHAIN_BLOCK_SIZE)+jCnt] = tmp[jCnt];
			}
		}
		
		return new String(Base64Coder.encode(encrypted,encrypted.length));
	}
	
	public String AES_Decrypt(String key, String encryptData){
		setKey(key);

		AESdecrypt AESdec; 
		
		AESdec = new AESdecrypt(keyStr.getBytes(), NK_IN);

		int iCnt, jCnt, blockCount;
		
		//decrypt block by block
		byte[] base64Decode = Base64Coder.decode(encryptData);
		// Integer division, so any bytes past the last full block are not decrypted.
		blockCount = base64Decode.length/CHAIN_BLOCK_SIZE;
		byte [] out;
		byte [] in;
		byte [] decrypted = new byte[blockCount*CHAIN_BLOCK_SIZE];
		
		for(iCnt=0;iCnt<blockCount;iCnt++){
			out = new byte[CHAIN_BLOCK_SIZE];
			in = new byte[CHAIN_BLOCK_SIZE];
			
			for (jCnt=0; jCnt<in.length; jCnt++){
				in[jCnt] = base64Decode[(CHAIN_BLOCK_SIZE)*iCnt+jCnt];
			}
			AESdec.InvCipher(in, out);
			System.arraycopy(out, 0, decrypted, (CHAIN_BLOCK_SIZE)*iCnt, CHAIN_BLOCK_SIZE);
		}
		// Joined before read as text, so a character split between two blocks stays whole
		return new String(decrypted).trim();
	}

	/**
	 * A null key uses the built-in key, "abc" becomes "abc" followed by 13 spaces, and a
	 * 20-character key keeps its first 16 characters.
	 */
	private void setKey(String key){
		
		if(key == null){
			keyStr = SUPER_KEY;
		}else if(key.length() <= (KEY_LEN-1)){
			StringBuffer sb = new StringBuffer();
			sb.append(key);
			for(int iCnt=0; iCnt<(KEY_LEN-key.length()); iCnt++) sb.append(PADDING_STRING);
			keyStr = sb.toString();
		}else{
			keyStr = key.substring(0, KEY_LEN);
		}
		
	}

	private String setTextPadding(String text, int blockCount){
		StringBuffer sb = new StringBuffer();
		sb.append(text.substring(0, text.length()));

		// Pads by byte count, not character count, so 20 bytes of text gain 12 spaces to fill 32.
		for(int iCnt=0; iCnt<(CHAIN_BLOCK_SIZE*blockCount-text.getBytes().length); iCnt++) sb.append(PADDING_STRING);
		return sb.toString();
	}

}

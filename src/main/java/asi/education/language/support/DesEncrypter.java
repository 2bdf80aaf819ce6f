/*
 * Encrypts text with Triple DES under a key built from a string: the constructor turns the key's
 * UTF-8 bytes into a secret key and cipher once, and each encrypt call reuses them and returns
 * Base64 text.
 */
package asi.education.language.support;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesEncrypter {
	private String key;
	private String algorithm = "DESede";
	private KeySpec keySpec;
	private SecretKey secretKey;
	private SecretKeyFactory keyFactory;
	private Cipher cipher;
	private byte[] keyBytes;
	
	public DesEncrypter(String key) throws UnsupportedEncodingException,
		InvalidKeyException,
		NoSuchAlgorithmException,
		InvalidKeySpecException,
		NoSuchPaddingException {
		this.key = key;
		// DESedeKeySpec reads the first 24 bytes, so a key string whose UTF-8 form is shorter
		// fails here with InvalidKeyException.
		keyBytes = this.key.getBytes("UTF8");
		keySpec = new DESedeKeySpec(keyBytes);
		keyFactory = SecretKeyFactory.getInstance(algorithm);
		cipher = Cipher.getInstance(algorithm);
		secretKey = keyFactory.generateSecret(keySpec);
	}
	
	public String encrypt(String text) {
		try {
			// Initialize the Cipher for Encryption
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);

			// Encrypt the cleartext
	        byte[] plainText = text.getBytes("UTF8");
	        byte[] cipherText = cipher.doFinal(plainText);
	        // Base64.DEFAULT inserts line breaks into long output.
	        return Base64.encodeToString(cipherText, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null text, is printed and reported to the caller as null
			// rather than thrown.
			return null;
		}
	}
}

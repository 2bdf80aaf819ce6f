/*
 * Checks that DesEncrypter produces Base64 that a standard DESede cipher with the same key
 * decrypts, that it rejects a short key and that it returns null for null text.
 */
package asi.education.language.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesEncrypterTest {
    /**
     * DESede keys need at least 24 bytes; this key is longer.
     */
    private static final String KEY = "a key of twenty-four or more bytes";

    @Test
    public void encryptsToBase64ThatTheSameKeyDecrypts() throws Exception {
        // Long enough for the Base64 output to contain line breaks.
        String text = "你好, a text long enough to make Base64 break its line";
        String encrypted = new DesEncrypter(KEY).encrypt(text);

        // Decrypts independently with the default DESede cipher, built from the same key bytes.
        Cipher cipher = Cipher.getInstance("DESede");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
        // The MIME decoder skips the line breaks that the plain decoder would reject.
        byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(encrypted));
        assertEquals(text, new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void refusesAShortKeyAndGivesNullForNoText() throws Exception {
        // "short key" has only 9 bytes, fewer than the 24 DESede needs.
        assertThrows(InvalidKeyException.class, () -> new DesEncrypter("short key"));
        assertNull(new DesEncrypter(KEY).encrypt(null));
    }
}

package asi.education.language.support;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.Test;

public class ObfuscatedStringTest {

    @Test
    public void decodesLongsBuiltFromAText() {
        String text = "Learn 中文 with a seed";
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        long seed = 20261216L;
        Random random = new Random(seed);
        // One seed slot plus one slot per eight bytes, rounded up; this 24-byte text gives 1 + 3 =
        // 4.
        long[] values = new long[1 + (bytes.length + 7) / 8];
        values[0] = seed;
        for (int i = 1; i < values.length; i++) {
            long packed = 0;
            // The last chunk may be shorter than eight bytes; bytes are packed so the earliest
            // byte ends up lowest.
            for (int b = Math.min(8, bytes.length - (i - 1) * 8) - 1; b >= 0; b--) {
                packed = (packed << 8) | (bytes[(i - 1) * 8 + b] & 0xff);
            }
            // Each chunk takes the next value from the same Random sequence, in order.
            values[i] = packed ^ random.nextLong();
        }
        assertEquals(text, new ObfuscatedString(values).toString());
    }
}

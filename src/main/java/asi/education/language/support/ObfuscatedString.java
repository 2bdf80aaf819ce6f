/*
 * Rebuilds a UTF-8 string from an array of longs: the first long seeds a Random, each later long
 * is XORed with the next random value and written as eight low-byte-first bytes, then trailing
 * zero bytes are trimmed and the rest decoded. toString runs this through an anonymous DecodeTask,
 * which zeroes the used bytes afterwards.
 */
package asi.education.language.support;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

public final class ObfuscatedString {
  static final Charset utf8Charset = Charset.forName(new String(new char[] {'U','T','F','8'}));
  private final long[] values;

  public ObfuscatedString(long[] values) {
    this.values = values.clone();
    
    this.values[0] = values[0];
  }
  
  /**
   * Writes the value low byte first and stops at the array's end, so at most eight bytes are
   * written.
   */
  private static void writeLong(long value, byte[] bytes, int i) {
    for (int end = Math.min(bytes.length, i + 8); i < end; ++i, value >>= 8) {
      bytes[i] = (byte)value;
    }
  }

  @Override
  public String toString() {
    return new DecodeTask<String>() {

      @Override
      String decode(byte[] bytes, int length) {
        return newString(bytes, length);
      }

      String newString(byte[] bytes, int length) {
        return new String(bytes, 0, length, utf8Charset);
      }
    }.call();
  }

  abstract class DecodeTask<V> implements Callable<V> {
    public V call() {
      final long[] values = ObfuscatedString.this.values;
      final int len = values.length;
      byte[] bytes = new byte[(len - 1) * 8];
      final long seed = values[0];
      Random r = new Random(seed);
      for (int i = 1; i < len; ++i) {
        writeLong(values[i] ^ r.nextLong(), bytes, (i - 1) * 8);
      }
      
      // strip trailing zero bytes
      int strLength = bytes.length;
      // Scans back from the end; for example, 16 bytes ending in three zeros give a length of 13.
      for (int i = strLength; i > 0 && bytes[i - 1] == 0; --i) {
        strLength = i - 1;
      }
      try {
        return decode(bytes, strLength);
      } catch (RuntimeException ex) {
        throw ex;
      } catch (Exception ex) {
        throw new IllegalStateException(ex);
      } finally {
        Arrays.fill(bytes, 0, strLength, (byte) 0);
      }
    }

    abstract V decode(byte[] bytes, int strLength);
  }
}

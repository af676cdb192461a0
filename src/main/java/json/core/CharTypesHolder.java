/*
 * Copies uppercase hex chars and bytes from Jackson's CharTypes at class load, and gives out one
 * shared instance through getInstance.
 */
package json.core;

import com.fasterxml.jackson.core.io.CharTypes;

public final class CharTypesHolder {
   private static final char[] HEX_CHARS;
   private static final byte[] HEX_BYTES;
   private static final CharTypesHolder INSTANCE;

   static {
      HEX_CHARS = CharTypes.copyHexChars(true);
      HEX_BYTES = CharTypes.copyHexBytes(true);
      INSTANCE = new CharTypesHolder();
   }

   public static CharTypesHolder getInstance() {
      return CharTypesHolder.INSTANCE;
   }
}

package json.core;

import json.core.a_2;

/**
 * Filled once at class load. getInstance always returns the same instance.
 */
public final class CharTypesHolder {
   private static final char[] HEX_CHARS;
   private static final byte[] HEX_BYTES;
   private static final CharTypesHolder INSTANCE;

   static {
      HEX_CHARS = a_2.getHexUpperChars(true);
      HEX_BYTES = a_2.getHexUpperBytes(true);
      INSTANCE = new CharTypesHolder();
   }

   public static CharTypesHolder getInstance() {
      return CharTypesHolder.INSTANCE;
   }
}

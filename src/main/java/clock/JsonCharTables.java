/*
 * Builds character lookup tables once, at class load, for reading and writing JSON text: hex digit
 * sets, per-byte input codes, an output escape table and a table of hex digit values. The tables
 * are filled in a fixed order, because several of them start as copies of tables built earlier.
 * The public getters return clones of the hex arrays, so changes made by their callers do not
 * reach the shared arrays.
 */
package clock;

import java.util.Arrays;

public abstract class JsonCharTables {
   protected static final char[] hexCharsUpper;
   protected static final char[] hexCharsLower;
   protected static final byte[] hexBytesUpper;
   protected static final byte[] hexBytesLower;
   protected static final int[] inputCodesLatin1;
   protected static final int[] inputCodesUtf8;
   protected static final int[] inputCodesJs;
   protected static final int[] inputCodesJsNames;
   protected static final int[] inputCodesComment;
   protected static final int[] inputCodesPrefix;
   protected static final int[] outputEscapes;
   protected static final int[] digitValues;

   static {
      hexCharsUpper = "0123456789ABCDEF".toCharArray();
      hexCharsLower = "0123456789abcdef".toCharArray();
      int hexLength = hexCharsUpper.length;
      hexBytesUpper = new byte[hexLength];
      hexBytesLower = new byte[hexLength];
      for(int index = 0; index < hexLength; ++index) {
         hexBytesUpper[index] = (byte)hexCharsUpper[index];
         hexBytesLower[index] = (byte)hexCharsLower[index];
      }

      // Latin-1 codes: -1 for the 32 control bytes, 1 for the double quote and the backslash, and
      // 0 for every other byte.
      int[] latin1 = new int[0x100];
      for(int ch = 0; ch < 0x20; ++ch) {
         latin1[ch] = -1;
      }

      latin1[0x22] = 1;
      latin1[0x5C] = 1;
      inputCodesLatin1 = latin1;
      int latin1Length = inputCodesLatin1.length;
      int[] utf8 = new int[latin1Length];
      System.arraycopy(inputCodesLatin1, 0, utf8, 0, latin1Length);
      // Lead bytes map to the length of their UTF-8 sequence, anything else to -1.
      for(int ch = 0x80; ch < 0x100; ++ch) {
         // Example: for 0xE2, 0xE2 & 0xE0 is 0xE0, not 0xC0, and 0xE2 & 0xF0 is 0xE0, so the code
         // is 3; a continuation byte such as 0x80 matches none of the masks and gets -1.
         utf8[ch] = ((ch & 0xE0) != 0xC0 ? ((ch & 0xF0) != 0xE0 ? ((ch & 0xF8) != 240 ? -1 : 4) : 3) : 2);
      }

      inputCodesUtf8 = utf8;
      // Every byte starts at -1; from 33 upward, Java identifier-part characters become 0, and
      // then @, #, *, - and + are set to 0 as well.
      int[] js = new int[256];
      Arrays.fill(js, -1);
      for(int ch = 33; ch < 256; ++ch) {
         if(Character.isJavaIdentifierPart(((char)ch))) {
            js[ch] = 0;
         }
      }

      js[64] = 0;
      js[35] = 0;
      js[42] = 0;
      js[45] = 0;
      js[43] = 0;
      inputCodesJs = js;
      int[] jsNames = new int[256];
      System.arraycopy(inputCodesJs, 0, jsNames, 0, 256);
      Arrays.fill(jsNames, 128, 128, 0);
      inputCodesJsNames = jsNames;
      int[] comment = new int[256];
      // Only the upper half is copied from the UTF-8 table, so bytes 0x80 to 0xFF keep their
      // sequence lengths; control bytes are -1 except tab, which is 0, while LF, CR and '*' map to
      // their own codes and other ASCII bytes stay 0.
      System.arraycopy(inputCodesUtf8, 128, comment, 128, 128);
      Arrays.fill(comment, 0, 32, -1);
      comment[9] = 0;
      comment[10] = 10;
      comment[13] = 13;
      comment[42] = 42;
      inputCodesComment = comment;
      int[] prefix = new int[256];
      // Same upper half as the comment table; space and tab map to 1, LF, CR, '/' and '#' map to
      // their own codes, and other control bytes are -1.
      System.arraycopy(inputCodesUtf8, 128, prefix, 128, 128);
      Arrays.fill(prefix, 0, 32, -1);
      prefix[32] = 1;
      prefix[9] = 1;
      prefix[10] = 10;
      prefix[13] = 13;
      prefix[47] = 47;
      prefix[35] = 35;
      inputCodesPrefix = prefix;
      // Indexed by ASCII only: quote and backslash map to themselves, backspace, tab, form feed,
      // LF and CR map to the letter written after the backslash (b, t, f, n, r), and the other
      // control characters map to -1.
      int[] escapes = new int[128];
      for(int ch = 0; ch < 0x20; ++ch) {
         escapes[ch] = -1;
      }

      escapes[34] = 34;
      escapes[92] = 92;
      escapes[8] = 98;
      escapes[9] = 116;
      escapes[12] = 102;
      escapes[10] = 110;
      escapes[13] = 114;
      outputEscapes = escapes;
      // Example: 'C' is 67, which is 65 + 2, so it maps to 12; lowercase 'c' maps to 12 as well,
      // and any non-hex byte maps to -1.
      digitValues = new int[256];
      Arrays.fill(digitValues, -1);
      for(int digit = 0; digit < 10; ++digit) {
         digitValues[48 + digit] = digit;
      }

      for(int letter = 0; letter < 6; ++letter) {
         digitValues[letter + 97] = 10 + letter;
         digitValues[letter + 65] = 10 + letter;
      }
   }

   public JsonCharTables() {
      super();
   }

   public static char[] getHexChars(boolean upper) {
      return upper ? hexCharsUpper.clone() : hexCharsLower.clone();
   }

   public static byte[] getHexBytes(boolean upper) {
      return upper ? hexBytesUpper.clone() : hexBytesLower.clone();
   }
}

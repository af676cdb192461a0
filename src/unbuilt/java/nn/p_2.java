/*
 * Reads hex strings with or without a leading '#'. a() counts the digits, and b() pulls one
 * channel out as an int. c() returns the string unchanged if it has 3, 4, 6 or 8 digits and throws
 * otherwise. b() does no length check of its own, so only c() enforces the accepted lengths.
 */
package nn;

import b10.j_2;

public abstract class p_2 {
   public static final int a(String hex) {
      return d(hex);
   }

   public static final int b(String hex, int channel) {
      return e(hex, channel);
   }

   public static final String c(String hex) {
      return f(hex);
   }

   // Number of hex digits, not counting a leading '#'
   private static final int d(String hex) {
      // The '#' test is done by o30.s_2.W. When it reports true, the '#' is left out of the count.
      boolean hasHash = o30.s_2.W(hex, "#", false, 2, null);
      int length = hex.length();
      if (hasHash) {
         --length;
      }

      return length;
   }

   // Long forms use two digits per channel, short forms repeat a single digit
   private static final int e(String hex, int channel) {
      // More than four digits takes the two-digit path. For "#ff8000" and channel 1, start = 1 * 2
      // + 1 = 3, and positions 3 and 4 go to o30.s_2.M1 through j_2(3, 4). The result is parsed
      // with the radix from o30.a_2.a(16).
      if (d(hex) > 4) {
         char first = hex.charAt(0);
         int start = channel * 2;
         if (first == '#') {
            ++start;
         }

         return Integer.parseInt(o30.s_2.M1(hex, new j_2(start, start + 1)), o30.a_2.a(16));
      } else {
         // With four or fewer digits, the channel's single digit is doubled before parsing, so
         // "#f80" with channel 1 reads '8' and parses "88". An empty string reaches charAt(0) here
         // and throws StringIndexOutOfBoundsException.
         char digit = hex.charAt(hex.charAt(0) == '#' ? channel + 1 : channel);
         return Integer.parseInt(String.valueOf(digit) + digit, o30.a_2.a(16));
      }
   }

   private static final String f(String hex) {
      // Counts 5 and 7, like every count other than 3, 4, 6 and 8, throw IllegalArgumentException.
      // Accepted strings are returned as given, '#' included.
      switch(d(hex)) {
      case 3:
      case 4:
      case 6:
      case 8:
         return hex;
      case 5:
      case 7:
      default:
         throw new IllegalArgumentException("Hex string must be in the format \"#ffffff\" or \"ffffff\"");
      }
   }
}

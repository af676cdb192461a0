/*
 * Widens an int to long without sign extension: -1 becomes 4294967295.
 */
package resources2;

import androidx.compose.ui.graphics.ColorKt;

public abstract class UnsignedInts {
   public static final long toUnsignedLong(int value) {
      return (long)value & 4294967295L;
   }
}

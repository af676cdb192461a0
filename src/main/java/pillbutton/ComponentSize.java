/*
 * Three sizes, declared smallest first, so ordinal increases with size.
 */
package pillbutton;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ComponentSize {
   Small,
   Regular,
   Large;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

/*
 * Five color roles; values() and ordinal follow the declared order.
 */
package pillbutton;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ColorRole {
   Primary,
   Secondary,
   Tertiary,
   Warning,
   Text;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

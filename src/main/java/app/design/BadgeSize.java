/*
 * Two badge sizes, Medium and Large, with their Kotlin entries list cached in $ENTRIES.
 */
package app.design;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BadgeSize {
    Medium, Large;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

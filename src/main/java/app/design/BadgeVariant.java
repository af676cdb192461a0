/*
 * Three badge fill styles, filled, outlined or transparent, kept in declaration order.
 */
package app.design;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BadgeVariant {
    Filled, Outline, Transparent;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

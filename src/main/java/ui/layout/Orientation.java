/*
 * Defines two orientation values, Horizontal and Vertical, with their entries cached as
 * EnumEntries.
 */
package ui.layout;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Orientation {
    Horizontal,
    Vertical;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

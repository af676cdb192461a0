/*
 * Defines three alignment values, with their entries cached as an EnumEntries list.
 */
package ui.layout;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Alignment {
    Center,
    Start,
    End;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

/*
 * Two contact source choices, Segments then ContactLists, plus their Kotlin enum entries.
 */
package app.campaigns.picker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContactSource {
    Segments,
    ContactLists;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

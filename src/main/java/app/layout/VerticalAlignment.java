/*
 * Lists the three vertical alignments, Top, Middle and Bottom, with no extra data.
 */
package app.layout;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VerticalAlignment {
    Top,
    Middle,
    Bottom;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

/*
 * Lists the three horizontal alignments, Left, Center and Right, with no extra data.
 */
package app.layout;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HorizontalAlignment {
    Left,
    Center,
    Right;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

package ui.layout;

import o00.EnumEntries;
import o00.EnumEntriesKt;

public enum Alignment {
    Center,
    Start,
    End;

    /**
     * ENTRIES follows declaration order, so reordering the constants changes it.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

package app.campaigns.picker;

import o00.EnumEntries;
import o00.EnumEntriesKt;

public enum ContactSource {
    Segments,
    ContactLists;

    /**
     * Built once from values(), in the order Segments, then ContactLists.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

package app.files.model;

import o00.EnumEntries;
import o00.EnumEntriesKt;

/**
 * File type filter categories.
 */
public enum FileTypeFilter {
    Images,
    Documents,
    All;

    /**
     * Built once at class load from values(), in declaration order.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

/*
 * Three file type filters with no JSON names, in the order Images, Documents, All.
 */
package app.files.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * File type filter categories.
 */
public enum FileTypeFilter {
    Images,
    Documents,
    All;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

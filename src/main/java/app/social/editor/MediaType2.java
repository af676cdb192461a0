/*
 * Media kinds the editor distinguishes: image or video.
 */
package app.social.editor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MediaType2 {
    IMAGE,
    VIDEO;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

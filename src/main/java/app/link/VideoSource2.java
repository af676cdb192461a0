/*
 * Declares three constants plus a private EnumEntries list built from values().
 */
package app.link;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VideoSource2 {
    WEB,
    VIMEO,
    UNKNOWN;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

package app.video;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Lists the kinds of video source: VIDEO, LIBRARY, CAMERA and GALLERY.
 */
public enum VideoSourceType {
    VIDEO,
    LIBRARY,
    CAMERA,
    GALLERY;

    /**
     * Holds the four constants in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

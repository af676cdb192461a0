/*
 * Three image sources in declaration order, with a Kotlin EnumEntries list of them built once at
 * class load.
 */
package app.lifecycle;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ImageSource2 {
    CTCT_LIBRARY,
    TAKE_A_PHOTO,
    DEVICE_GALLERY;

    private static final EnumEntries VALUES;

    ImageSource2() {
    }

    static {
        VALUES = EnumEntriesKt.enumEntries(values());
    }
}

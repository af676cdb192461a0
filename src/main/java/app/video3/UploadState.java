/*
 * Five upload states; entries holds a Kotlin EnumEntries list built once from values().
 */
package app.video3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UploadState {
    UPLOADING,
    UPLOADED,
    CANCELLED,
    FAILED,
    TRANSCODE_ERROR;
    
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

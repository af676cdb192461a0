/*
 * Upload lifecycle states: in progress, completed, or failed.
 */
package app.social.editor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UploadState {
    UPLOADING,
    UPLOADED,
    FAILED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

/*
 * Seven file states. Each @Json name repeats its constant's spelling, so Moshi reads and writes
 * strings like VirusFound, and renaming a constant alone leaves the JSON text unchanged.
 */
package app.files.model;

import com.squareup.moshi.Json;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * File status values.
 */
public enum FileStatus {
    @Json(name = "Active") Active,
    @Json(name = "Processing") Processing,
    @Json(name = "VirusFound") VirusFound,
    @Json(name = "Deleted") Deleted,
    @Json(name = "Purged") Purged,
    @Json(name = "Failed") Failed,
    @Json(name = "Removed") Removed;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

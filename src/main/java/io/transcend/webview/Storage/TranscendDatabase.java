package io.transcend.webview.Storage;

import androidx.room.RoomDatabase;

/**
 * TranscendDatabase is the Room database whose implementation Room generates; it can contain many DAO objects.
 * You can access DAO objects from the database, and use the DAOs to execute database queries.
 */
public abstract class TranscendDatabase extends RoomDatabase {
    /**
     * @return The DAO for the {@code sdk_purpose_map_table} table.
     */
    public abstract SDKPurposeMapDao sdkPurposeMapDao();

    /**
     * DAO for telemetry_requests, which holds serialized requests until a successful send deletes
     * them.
     */
    public abstract TelemetryRequestDao telemetryRequestDao();
}

/*
 * Stores an SDKPurposeMap as a JSON string in the Room database "consent_database" under a
 * caller-supplied key, and reads it back. The write is handed to TranscendClient's shared executor
 * and returns at once. The read submits to the same executor and blocks the caller until the
 * lookup is done. Each operation builds its own database instance and closes it in a finally
 * block, so no connection is kept between calls. Failures are logged and swallowed, and the read
 * returns null instead.
 */
package io.transcend.webview.Storage;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;

import io.transcend.webview.API.TranscendClient;
import io.transcend.webview.models.SDKPurposeMap;

import com.google.gson.Gson;

public class CacheManager {
    private static final String TAG = "ConsentSdk";

    private static void deleteExpiredCacheInBackground(Context context, String cacheKey) {
        TranscendClient.executorService.execute(() -> {
            try {
                TranscendDatabase transcendDatabase = Room.databaseBuilder(
                                context,
                                TranscendDatabase.class,
                                "consent_database")
                        .build();

                try {
                    transcendDatabase.sdkPurposeMapDao().deleteExpiredCache(cacheKey);
                } finally {
                    transcendDatabase.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "deleteExpiredCacheInBackground: Failed to delete expired cache", e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns before the write happens, and the caller gets no signal of whether it succeeded. The
     * write runs later on the shared executor.
     */
    public static void cacheApiResponse(Gson gson, Context context, String cacheKey, SDKPurposeMap cacheResponse) {
        TranscendClient.executorService.execute(() -> {
            try {
                TranscendDatabase transcendDatabase = Room.databaseBuilder(
                                context,
                                TranscendDatabase.class,
                                "consent_database")
                        .build();

                try {
                    SDKPurposeMapDao cacheDao = transcendDatabase.sdkPurposeMapDao();

                    SDKPurposeMapEntity cache = new SDKPurposeMapEntity();
                    cache.cacheKey = cacheKey;
                    cache.cachedApiResponse = gson.toJson(cacheResponse);
                    // Wall-clock time taken when the task runs, which can be later than the call
                    // itself.
                    cache.cacheTimestampMillis = System.currentTimeMillis();

                    // The DAO inserts with INSERT OR REPLACE, so writing again with the same key
                    // replaces the earlier row instead of failing.
                    cacheDao.cacheApiResponse(cache);
                } finally {
                    transcendDatabase.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "cacheApiResponse: Failed to Cache API response", e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Retrieves the cached API response for the given cache key.
     *
     * <p> This method attempts to fetch the cached API response from the local database.
     *
     *
     * @param cacheKey    The key used to identify the cached data.
     * @return The cached {@link SDKPurposeMap} object if found, otherwise {@code null}.
     */
    public static SDKPurposeMap getCachedSDKPurposeMap(Gson gson, Context context, String cacheKey) {
        try {
            // get() blocks this thread until the query task finishes. A failure inside the task
            // arrives as an ExecutionException, and an interrupt while waiting arrives as an
            // InterruptedException; the catch below handles both.
            SDKPurposeMapEntity sdkPurposeMapEntity = TranscendClient.executorService.submit(() -> {
                TranscendDatabase transcendDatabase = Room.databaseBuilder(
                                context,
                                TranscendDatabase.class,
                                "consent_database")
                        .build();

                SDKPurposeMapDao cacheDao = transcendDatabase.sdkPurposeMapDao();

                SDKPurposeMapEntity result;
                try {
                    // The DAO returns null when no row has this key.
                    result = cacheDao.getCachedApiResponse(cacheKey);
                } finally {
                    transcendDatabase.close();
                }

                return result;
            }).get();

            if (sdkPurposeMapEntity != null) {
                // Formatted but not written to the log.
                String.format("getCachedSDKPurposeMap: cached API response:: %s",
                        sdkPurposeMapEntity.cachedApiResponse);

                // Malformed stored JSON makes Gson throw, which is caught below. A null stored
                // string makes Gson return null.
                return gson.fromJson(sdkPurposeMapEntity.cachedApiResponse, SDKPurposeMap.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "getCachedSDKPurposeMap: Failed to get cached SDKPurposeMap", e);
            e.printStackTrace();
        }
        // Reached both on a cache miss and on any failure, so callers cannot tell the two apart.
        return null;
    }
}

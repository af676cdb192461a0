/* Stand-in for a piece of the Transcend consent SDK that the app's partial copy (src/main/java/io/transcend) uses and does not hold; called members only. */
package io.transcend.webview.Storage;

/** Reads and writes the cached SDK purpose map (SDKPurposeMapDao_Impl runs the SQL). */
public interface SDKPurposeMapDao {
    void cacheApiResponse(SDKPurposeMapEntity response);

    void deleteExpiredCache(String cacheKey);

    SDKPurposeMapEntity getCachedApiResponse(String cacheKey);
}

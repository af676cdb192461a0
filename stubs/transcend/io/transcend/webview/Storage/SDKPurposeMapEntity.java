/* Stand-in for a piece of the Transcend consent SDK that the app's partial copy (src/main/java/io/transcend) uses and does not hold; called members only. */
package io.transcend.webview.Storage;

/** A row of sdk_purpose_map_table: the cached SDK purpose map under its key. */
public class SDKPurposeMapEntity {
    public String cacheKey;
    public String cachedApiResponse;
    public long cacheTimestampMillis;
}

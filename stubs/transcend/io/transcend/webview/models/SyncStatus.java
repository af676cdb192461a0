/* Stand-in for a piece of the Transcend consent SDK that the app's partial copy (src/main/java/io/transcend) uses and does not hold; called members only. */
package io.transcend.webview.models;

/** How airgap.js reports its consent sync when it is ready. */
public enum SyncStatus {
    SYNCED,
    NOT_SYNCED
}

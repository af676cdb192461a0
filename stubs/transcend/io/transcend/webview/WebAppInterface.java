/* Stand-in for a piece of the Transcend consent SDK that the app's partial copy (src/main/java/io/transcend) uses and does not hold; called members only. */
package io.transcend.webview;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import io.transcend.webview.models.SyncStatus;
import io.transcend.webview.models.TelemetryConfig;

/** The "JSBridge" object airgap.js calls in the consent web view. */
public class WebAppInterface {
    private final TranscendWebView webView;

    public WebAppInterface(IABTranscendSharedPreferences preferences, TranscendWebView webView) {
        this.webView = webView;
    }

    /** airgap.js is loaded: its sync status, an error message (empty when none) and its telemetry settings as JSON. */
    @JavascriptInterface
    public void onAirgapReady(String syncStatus, String errorMessage, String telemetryConfigJson) {
        TelemetryConfig config = telemetryConfigJson == null ? null : new Gson().fromJson(telemetryConfigJson, TelemetryConfig.class);
        webView.post(() -> webView.onAirgapReady(SyncStatus.valueOf(syncStatus), errorMessage, config));
    }
}

/* Stand-in for androidx.webkit (not served by the registry here): WebView start-up as the Transcend copy calls it. */
package androidx.webkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

/** Loads the WebView provider on the configured executor, then reports back on the main thread. */
public final class WebViewCompat {
    private WebViewCompat() {
    }

    public interface WebViewStartUpCallback {
        void onSuccess(Context context);
    }

    public static void startUpWebView(Context context, WebViewStartUpConfig config, WebViewStartUpCallback callback) {
        config.backgroundExecutor.execute(() -> {
            CookieManager.getInstance();
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(context));
        });
    }
}

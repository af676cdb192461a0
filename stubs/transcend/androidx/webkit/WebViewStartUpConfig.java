/* Stand-in for androidx.webkit (not served by the registry here): the start-up settings the Transcend copy passes. */
package androidx.webkit;

import java.util.concurrent.Executor;

/** Where WebViewCompat.startUpWebView loads the WebView provider. */
public final class WebViewStartUpConfig {
    final Executor backgroundExecutor;

    private WebViewStartUpConfig(Executor backgroundExecutor) {
        this.backgroundExecutor = backgroundExecutor;
    }

    public static final class Builder {
        private final Executor executor;

        public Builder(Executor executor) {
            this.executor = executor;
        }

        public WebViewStartUpConfig build() {
            return new WebViewStartUpConfig(executor);
        }
    }
}

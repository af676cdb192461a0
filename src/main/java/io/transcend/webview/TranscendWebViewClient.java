/*
 * Client for the consent WebView subclass that keeps every link out of the WebView, sending it to
 * Custom Tabs or to an ACTION_VIEW activity as the config directs. After each page load it injects
 * a script that passes the config to the page's receiveConsentUrl function. Load errors for the
 * bridge URL are forwarded to the view's handleErrorCallbacks. The callbacks are final, so a
 * subclass cannot change this behaviour.
 */
package io.transcend.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.browser.customtabs.CustomTabsIntent;

import io.transcend.webview.models.TranscendCoreConfig;

public class TranscendWebViewClient extends WebViewClient {

    private static final String LOG_TAG = "Transcend";

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static void handleLink(TranscendCoreConfig config, Context context, Intent intent, String link) {
        if (config.getOpenLinksInApp()) {
            try {
                CustomTabsIntent customTabsUi = new CustomTabsIntent.Builder().build();
                customTabsUi.launchUrl(context, Uri.parse(link));
            } catch (ActivityNotFoundException e) {
                Log.i(LOG_TAG, String.format("No appropriate app found to open %s, redirection stopped", link));
            }
        } else {
            try {
                Log.i(LOG_TAG, String.format("Found appropriate app to open %s", link));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(LOG_TAG, e.getMessage());
                Log.i(LOG_TAG, String.format("No appropriate app found to open %s, redirection stopped", link));
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Log.i(LOG_TAG, "In shouldOverrideUrlLoading");
        String link = request.getUrl().toString();
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        TranscendCoreConfig config = ((TranscendWebView) view).getConfig();
        handleLink(config, context, intent, link);
        return true;
    }

    @SuppressLint("all")
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (view instanceof TranscendWebView) {
            Log.i(LOG_TAG, String.format("onPageFinished: %s", url));

            TranscendCoreConfig config = ((TranscendWebView) view).getConfig();
            String injectedJS = "window.receiveConsentUrl('%s',{ airgapAttributes: new Map([%s]), authToken: '%s', autoShowUI: %s,mobileAppId: '%s',viewState: '%s'});";

            injectedJS = String.format(injectedJS,
                    config.getAirgapUrl(),
                    config.getDefaultAttributesAsString(),
                    config.getToken(),
                    config.getAutoShowUI(),
                    config.getMobileAppId(),
                    config.getViewSate());
            view.evaluateJavascript(injectedJS, null);
        }
    }

    @SuppressLint("all")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (view instanceof TranscendWebView) {
            TranscendWebView webView = (TranscendWebView) view;
            String fetchedUrl = request.getUrl().toString();
            if (fetchedUrl.equalsIgnoreCase(webView.getWebViewUrl())) {
                Log.i(LOG_TAG, "In onReceivedHttpError for TranscendWebView");
                Log.e(LOG_TAG, String.format("Received HTTP error with status: %s for url: %s", errorResponse.getStatusCode(), fetchedUrl));
                webView.handleErrorCallbacks(String.format("%s %s", errorResponse.getStatusCode(), errorResponse.getReasonPhrase()), true);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (view instanceof TranscendWebView) {
            Log.i(LOG_TAG, "In onReceivedError for TranscendWebView");
            TranscendWebView webView = (TranscendWebView) view;
            String fetchedUrl = request.getUrl().toString();
            if (fetchedUrl.equalsIgnoreCase(webView.getWebViewUrl())) {
                Log.e(LOG_TAG, String.format("Received Error: %s for url: %s", error.getDescription().toString(), fetchedUrl));
                webView.handleErrorCallbacks(error.getDescription().toString(), true);
            }
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e(LOG_TAG, String.format("Received Error: %s", description));
        if (view instanceof TranscendWebView) {
            Log.i(LOG_TAG, "In onReceivedError for TranscendWebView");
            TranscendWebView webView = (TranscendWebView) view;
            webView.handleErrorCallbacks(description, true);
        }
    }
}

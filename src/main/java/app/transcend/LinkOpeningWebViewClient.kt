/*
 * Intercepts navigation in a Transcend web view and sends each link outside the page: to a Custom
 * Tab when the view's config has openLinksInApp set, otherwise to whatever activity handles an
 * ACTION_VIEW intent. shouldOverrideUrlLoading reads the config and builds the intent, then
 * openUrl picks the route. Failures on either route are logged to AppLog and the crash logger, not
 * thrown.
 */
package app.transcend

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import analytics.CompositeLogger
import androidx.browser.customtabs.CustomTabsIntent
import app.util2.AppLog
import io.transcend.webview.TranscendWebView
import io.transcend.webview.TranscendWebViewClient
import io.transcend.webview.models.TranscendCoreConfig

/**
 * A custom WebViewClient implementation that allows url links to open based on a provided setting
 * @param crashReporting used for reporting errors
 */
class LinkOpeningWebViewClient(private val crashReporting: CompositeLogger) : TranscendWebViewClient()
{
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean
    {
        val url = request.url.toString()
        val context = view.context
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // A view that is not a TranscendWebView has no config, so false is returned and the
        // WebView loads the URL itself.
        val config = (view as? TranscendWebView)?.config ?: return false

        openUrl(config, context, intent, url)

        // Returning true stops the WebView from loading the URL, even when opening it elsewhere
        // failed.
        return true
    }

    private fun openUrl(
        config: TranscendCoreConfig,
        context: Context,
        intent: Intent,
        url: String?
    )
    {
        if (config.openLinksInApp) {
            try {
                val customTabsIntent = CustomTabsIntent.Builder().build()
                // A null or empty url leaves without launching anything.
                val uri = url?.takeIf { it.isNotEmpty() } ?: return
                customTabsIntent.launchUrl(context, Uri.parse(uri))
            } catch (e: Throwable) {
                AppLog.logErrorWithException(
                    e,
                    "Transcend: Failed to open url in custom tab"
                )
                crashReporting.logWarning("Transcend: failed to open url in custom tab. url=$url")
                crashReporting.logError(e)
            }
            // Stops the external-intent route from also running after the Custom Tab route,
            // including after a caught failure.
            return
        }
        try {
            // Throws when no installed app can handle the URI; the catch below logs it as a
            // missing browser.
            context.startActivity(intent)
        } catch (e: Throwable) {
            AppLog.logErrorWithException(
                e,
                "Transcend: Failed to open browser to open $url, no browser"
            )
            crashReporting.logWarning("Transcend: Failed to open browser to open $url, no browser")
            crashReporting.logError(e)
        }
    }
}

/*
 * Opens URLs in custom tabs. openCustomTab builds the intent with an optional session and passes
 * it to CustomTabsHelper.launchCustomTab, along with a fallback that either opens WebViewActivity
 * or logs an error. openCustomTabWithPackage skips the package lookup and the fallback and targets
 * the given package directly.
 */
package app.resources

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import app.util2.AppLog
import com.melvevex.app.WebViewActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession

fun Activity.openCustomTab(url: String, titleRes: Int? = null, session: CustomTabsSession? = null, showFallback: Boolean = true) {

    val builder = CustomTabsIntent.Builder(session)
    val customTabsIntent = builder.build()

    customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

    val uri = url.toUri()
    // This lambda is the fallback launcher. It runs only when no custom-tabs browser package is
    // found.
    CustomTabsHelper.launchCustomTab(this, customTabsIntent, uri) { activity: Activity, uri: Uri ->
        openWebViewFallback(showFallback, this@openCustomTab, titleRes, url, activity, uri)
    }
}

private fun openWebViewFallback(
    showFallback: Boolean,
    launchingActivity: Activity,
    titleRes: Int?,
    url: String,
    activity: Activity,
    uri: Uri
) {
    if (showFallback) {
        // When titleRes is null, the title comes from Caller.defaultWebViewTitle, which is also
        // resolved as a string resource.
        val title = titleRes?.let { launchingActivity.getString(it) } ?: Caller.defaultWebViewTitle.let { launchingActivity.getString(it) }
        WebViewActivity.start(activity, title, url, true)
    } else {
        AppLog.error("\u274C\u274C\u274C Failed to open custom tab for $url")
    }
}

// Opens the url in a custom tab of the given browser package
fun Activity.openCustomTabWithPackage(url: String, customTabBrowserPackageName: String) {
    val builder = CustomTabsIntent.Builder(null as CustomTabsSession?)
    val customTabsIntent = builder.build()

    customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

    val uri = url.toUri()
    // Nothing checks that this package is installed or supports custom tabs before launchUrl is
    // called.
    customTabsIntent.intent.setPackage(customTabBrowserPackageName)

    customTabsIntent.launchUrl(this, uri)
}

package util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.net.toUri
import app.resources.openCustomTab
import app.util2.AppLog

/**
 * Opens url in a custom tab (titleRes names the in-app web view used when no browser offers
 * custom tabs), or in the default browser when inExternalBrowser is set.
 */
fun Activity.openWebPage(url: String, titleRes: Int? = null, inExternalBrowser: Boolean = false) {
    if (!inExternalBrowser) {
        openCustomTab(url, titleRes)
        return
    }
    try {
        startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
    } catch (e: ActivityNotFoundException) {
        AppLog.logErrorWithException(e, "No browser for $url")
    }
}

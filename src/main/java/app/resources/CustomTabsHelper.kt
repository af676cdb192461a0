/*
 * Binds to a browser's custom tabs service, keeps the connected client and a lazily created
 * session, and launches URLs in a custom tab, falling back to a caller-supplied launcher when no
 * suitable browser is found. bindCustomTabsService creates a CustomTabsServiceConnection around
 * the callback object. When the service connects, the callback stores and warms up the client.
 * Only after that can getOrCreateSession return a session; unbind releases everything. The
 * companion keeps the chosen browser package in one static field shared by all instances, so the
 * package scan is skipped once a package has been found.
 */
package app.resources

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.net.toUri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession

class CustomTabsHelper {
    private var customTabsClient: CustomTabsClient? = null
    private var connectionCallback: CustomTabsSession? = null
    private var serviceConnection: CustomTabsServiceConnection? = null

    /**
     * Receives events from the connection. A disconnect clears the client and session, so the next
     * bind and session request start over; serviceConnection itself is left set until unbind.
     */
    private val callback = object : CallbackHandler {
        override fun onPrimaryAction() {
            customTabsClient = null
            connectionCallback = null
        }

        override fun onResultReceived(client: CustomTabsClient) {

            customTabsClient = client
            // Asks the connected browser to warm up ahead of any launch.
            customTabsClient?.warmup(0)
        }
    }

    /**
     * Returns null when a client is already held or no installed browser supports custom tabs.
     * Otherwise it returns the library's bind result, which tells whether binding started.
     */
    fun bindCustomTabsService(activity: Activity): Boolean? {
        if (customTabsClient != null) return null

        val packageName =
            findCustomTabsPackage(activity) ?: return null
        // The connection holds the callback only weakly, so it is this helper's strong reference
        // to the callback that keeps the events flowing.
        serviceConnection = CustomTabsServiceConnection(callback)
        return CustomTabsClient.bindCustomTabsService(
            activity,
            packageName, serviceConnection!!
        )
    }

    /**
     * Returns null until the service has connected. Once created, the same session is reused until
     * a disconnect or unbind clears it.
     */
    fun getOrCreateSession(): CustomTabsSession? {
        if (connectionCallback != null) return connectionCallback

        connectionCallback = customTabsClient?.newSession(null)
        return connectionCallback
    }

    /**
     * Returns null if no connection was ever made and Unit otherwise. Clearing all three fields
     * lets a later bind start fresh.
     */
    fun unbind(activity: Activity): Unit? {
        return serviceConnection?.let {
            activity.unbindService(it)
            customTabsClient = null
            connectionCallback = null
            serviceConnection = null
        }
    }

    companion object {
        private var browserPackage: String? = null
        private val defaultUri = "https://example.com".toUri()

        @JvmStatic
        fun openWebPage(activity: Activity, url: String, titleRes: Int?) {
            activity.openCustomTab(url, titleRes)
        }

        private fun findCustomTabsPackage(context: Context): String? {
            // Only a non-null result short-circuits, so when no package was found the scan runs
            // again on every call.
            if (browserPackage != null) return browserPackage

            val pm = context.packageManager

            // Get default VIEW intent handler.
            val activityIntent = Intent(Intent.ACTION_VIEW, defaultUri)
            // The default handler is used only as a tie-breaker among several custom-tabs-capable
            // packages.
            val defaultViewHandlerInfo =
                pm.resolveActivity(activityIntent, PackageManager.MATCH_ALL)
            val defaultViewHandlerPackageName: String? =
                defaultViewHandlerInfo?.activityInfo?.packageName

            // Get all apps that can handle VIEW intents.
            val resolvedActivityList = pm.queryIntentActivities(activityIntent, 0)
            val packagesSupportingCustomTabs = ArrayList<String>()
            // A VIEW handler is kept only if the same package also resolves the custom tabs
            // service action.
            for (info in resolvedActivityList) {
                val serviceIntent = Intent()
                serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
                serviceIntent.setPackage(info.activityInfo.packageName)
                if (pm.resolveService(serviceIntent, 0) != null) {
                    info.activityInfo.packageName?.let { packagesSupportingCustomTabs.add(it) }
                }
            }

            // Now packagesSupportingCustomTabs contains all apps that can handle both
            // VIEW intents and service calls.
            browserPackage = when {
                // Example: with capable packages [a, b, c] and default handler b, the result is b.
                // If the default is not among them and the hard-coded package is absent, the
                // result is c, the last one.
                packagesSupportingCustomTabs.isEmpty() -> null
                packagesSupportingCustomTabs.size == 1 -> packagesSupportingCustomTabs.first()
                defaultViewHandlerPackageName in packagesSupportingCustomTabs -> defaultViewHandlerPackageName
                "com.android.chrome" in packagesSupportingCustomTabs -> "com.android.chrome"
                else -> packagesSupportingCustomTabs.last()
            }

            return browserPackage
        }

        fun launchCustomTab(
            activity: Activity,
            customTabsIntent: CustomTabsIntent,
            uri: Uri,
            fallbackLauncher: UriLauncher?
        ) {

            // A null package means no custom-tabs browser, so the fallback runs instead. If
            // fallbackLauncher is null, nothing is launched.
            val packageName = findCustomTabsPackage(activity)
            if (packageName == null) {
                fallbackLauncher?.launchUri(activity, uri)
            } else {
                customTabsIntent.intent.setPackage(packageName)
                customTabsIntent.launchUrl(activity, uri)
            }
        }
    }
}

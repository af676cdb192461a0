/*
 * Runs a browser signup. It opens the request URI in a Custom Tab, and when the redirect comes
 * back as a new intent with data, it turns the URI's query parameters into a SignupResponse and
 * reports it. onCreate restores state from the launch extras or from saved state. onResume either
 * starts the tab or, once authStarted is set, reports success, decline or error and finishes.
 * Results go to the given PendingIntent when there is one, and through setResult otherwise, which
 * is what SignupContract reads.
 */
package com.melvevex.toolkit.signup.browser

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.resources.openCustomTabWithPackage
import app.util2.AppLog

class SignupManagementActivity : AppCompatActivity() {
    /**
     * authStarted tells onResume whether this is the first show, which opens the tab, or the
     * return from it, which ends the flow.
     */
    private var authStarted: Boolean = false
    private var authRequest: SignupRequest? = null
    private var completeIntent: PendingIntent? = null
    private  var cancelIntent: PendingIntent? = null
    private var supportedBrowsers = listOf(CHROME_PACKAGE, CHROME_STABLE_PACKAGE, CHROME_BETA_PACKAGE)

    /**
     * Sends data through the callback when one was given; otherwise it sets the activity result. A
     * failed send is only logged, and in that case setResult is not called.
     */
    private fun sendCallbackOrResult(callback: PendingIntent?, cancelData: Intent, resultCode: Int) {
        if (callback != null) {
            try {
                callback.send(this, 0, cancelData)
            } catch (e: PendingIntent.CanceledException) {
                AppLog.error("Failed to send cancel intent", e)
            }
        } else {
            setResult(resultCode, cancelData)
        }
    }

    /**
     * Without an authRequest the flow cannot start, so invalidRequest is reported and the activity
     * finishes. Calling finish() in onCreate skips onResume, so the authRequest!! there is never
     * reached in these cases.
     */
    private fun restoreState(state: Bundle?) {
        if (state != null) {
            authStarted = state.getBoolean(KEY_AUTH_STARTED, false)
            authRequest = state.getParcelable(KEY_AUTH_REQUEST)
            completeIntent = state.getParcelable(KEY_COMPLETE_INTENT)
            cancelIntent = state.getParcelable(KEY_CANCEL_INTENT)

            if (authRequest != null) {
                return
            }

            sendCallbackOrResult(cancelIntent, SignupException.GeneralErrors.invalidRequest.toIntent(), Activity.RESULT_CANCELED)
            finish()
        } else {
            AppLog.warn("No stored state - unable to handle response")
            finish()
        }
    }

    /**
     * Collects the packages that export a Custom Tabs service and returns the first
     * supportedBrowsers entry found among them, in list order. For example, with only the beta
     * package and one other browser installed, the beta package is chosen.
     */
    private fun findCustomTabBrowser(supportedBrowsers: List<String>): String? {
        val customTabsIntent = Intent()
        customTabsIntent.action = "android.support.customtabs.action.CustomTabsService"
        val resolveInfos = packageManager.queryIntentServices(customTabsIntent, 0)
        val packageNames: MutableList<String> = ArrayList()
        for (info in resolveInfos) {
            val serviceInfo = info.serviceInfo
            val packageName = serviceInfo.packageName
            packageNames.add(packageName)
        }
        for (packageName in supportedBrowsers) {
            if (packageNames.contains(packageName)) {
                return packageName
            }
        }
        // When no preferred browser is present, the last package the query returned is used; with
        // no Custom Tabs browser at all, the result is null.
        return if (packageNames.isNotEmpty()) packageNames[packageNames.size - 1] else null
    }

    /**
     * The user came back from the tab without any redirect data, so this is reported as
     * userCanceled.
     */
    private fun sendDeclinedResult() {
        val cancelData = SignupException.fromTemplate(SignupException.GeneralErrors.userCanceled, null).toIntent()
        sendCallbackOrResult(cancelIntent, cancelData, Activity.RESULT_CANCELED)
    }

    /**
     * Copies the redirect URI's query parameters into a SignupResponse; any missing parameter
     * becomes null.
     */
    private fun sendSignupResponse() {
        val uri: Uri? = intent.data
        uri.toString()

        // parse responses
        val socialProvider = uri?.getQueryParameter("socialProvider")
        val userUuid = uri?.getQueryParameter("user_uuid")
        val accountId = uri?.getQueryParameter("account_id")
        val errorCode = uri?.getQueryParameter("error_code")
        // The mobile_nonce parameter becomes the response nonce.
        val errorMessages = uri?.getQueryParameter("mobile_nonce")

        val response =
            SignupResponse(
                socialProvider = socialProvider,
                accountId = accountId,
                userId = userUuid,
                nonce = errorMessages,
                errorCode = errorCode
            )

        val data = Intent()
        val bundle = Bundle()
        // SignupContract.parseResult reads this key, and it treats a non-blank error_code as a
        // failure even under RESULT_OK.
        bundle.putParcelable("SIGNUP_RESPONSE", response)
        data.putExtras(bundle)

        sendCallbackOrResult(completeIntent, data, Activity.RESULT_OK)
    }

    private fun sendErrorResult() {
        val cancelData = SignupException.fromTemplate(SignupException.GeneralErrors.browserNotFound, null).toIntent()
        sendCallbackOrResult(cancelIntent, cancelData, Activity.RESULT_CANCELED)
    }

    /**
     * A fresh launch reads the request from the intent extras. A recreation reads the saved state,
     * which keeps authStarted so the tab is not opened again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            restoreState(intent.extras)
        } else {
            restoreState(savedInstanceState)
        }
    }

    /**
     * The redirect arrives here through createDeepLinkIntent. setIntent lets onResume see the new
     * data instead of the launch intent, which carries none.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        if (!authStarted) {
            // Open the request URL in a custom tab
            val browserPackage = findCustomTabBrowser(supportedBrowsers)
            if (!browserPackage.isNullOrEmpty()) {
                // authRequest cannot be null here, because restoreState finishes the activity when
                // it is missing.
                val request = authRequest!!
                openCustomTabWithPackage(request.uri, browserPackage)
                // The flag is set only after the tab opens, so the next onResume ends the flow.
                authStarted = true
            } else {
                AppLog.error("Custom browser not found. Canceling provision request.")
                sendErrorResult()
                finish()
            }
        } else {
            // Data means the redirect arrived. Returning without it, for example by closing the
            // tab, counts as a decline.
            if (intent.data != null) {
                sendSignupResponse()
            } else {
                sendDeclinedResult()
            }
            finish()
        }
    }

    /**
     * Saves the same four keys that restoreState reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_AUTH_STARTED, authStarted)
        outState.putParcelable(KEY_AUTH_REQUEST, authRequest)
        outState.putParcelable(KEY_COMPLETE_INTENT, completeIntent)
        outState.putParcelable(KEY_CANCEL_INTENT, cancelIntent)
    }


    companion object {
        private const val CHROME_PACKAGE = "com.android.chrome"
        private const val CHROME_STABLE_PACKAGE = "com.google.android.apps.chrome"
        private const val CHROME_BETA_PACKAGE = "com.android.chrome.beta"

        private const val KEY_AUTH_INTENT = "authIntent"
        private const val KEY_AUTH_REQUEST = "authRequest"
        private const val KEY_COMPLETE_INTENT = "completeIntent"
        private const val KEY_CANCEL_INTENT = "cancelIntent"
        private const val KEY_AUTH_STARTED = "authStarted"

        private fun createIntent(context: Context): Intent {
            return Intent(context, SignupManagementActivity::class.java)
        }

        /**
         * CLEAR_TOP removes any activities above the existing instance, and SINGLE_TOP delivers
         * the URI to its onNewIntent instead of creating a new instance.
         */
        fun createDeepLinkIntent(context: Context, uri: Uri?): Intent {
            val deeplinkUriReceiver = createIntent(context)
            deeplinkUriReceiver.data = uri
            deeplinkUriReceiver.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return deeplinkUriReceiver
        }

        /**
         * Puts the request and the optional callbacks under the keys restoreState reads. When
         * completeIntent and cancelIntent are null, the results go through setResult.
         */
        fun createRequestIntent(
            context: Context,
            request: SignupRequest,
            authIntent: Intent? = null,
            completeIntent: PendingIntent? = null,
            cancelIntent: PendingIntent? = null
        ): Intent {
            val intent = createIntent(context)
            intent.putExtra(getAuthRequestExtraKey(), request)
            intent.putExtra(getAuthIntentExtraKey(), authIntent)
            intent.putExtra(getCompleteIntentExtraKey(), completeIntent)
            intent.putExtra(getCancelIntentExtraKey(), cancelIntent)
            return intent
        }

        fun getAuthIntentExtraKey(): String {
            return KEY_AUTH_INTENT
        }

        fun getAuthRequestExtraKey(): String {
            return KEY_AUTH_REQUEST
        }

        fun getCompleteIntentExtraKey(): String {
            return KEY_COMPLETE_INTENT
        }

        fun getCancelIntentExtraKey(): String {
            return KEY_CANCEL_INTENT
        }
    }
}

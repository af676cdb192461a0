package app.transcend

import android.app.Application
import android.content.Context
import analytics.CompositeLogger
import app.util2.AppLog
import io.transcend.webview.TranscendAPI
import io.transcend.webview.models.TrackingConsentDetails
import io.transcend.webview.models.TranscendConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Manages Transcend SDK initialization.
 */
object TranscendApiWrapper {

    private val airgapUrl = "https://transcend-cdn.com/${getRegionCode()}/YOUR_AIRGAP_BUNDLE_ID/airgap.js"
    /**
     * Null means init has not finished, true means it succeeded, and false means it failed or
     * WebView is missing. Collectors of getConsentState see these three values.
     */
    private val consentState = MutableStateFlow<Boolean?>(null)
    private val initialized = AtomicBoolean(false)
    private var consentDetails: TrackingConsentDetails? = null

    private fun getRegionCode(): String = "cm"

    /**
     * Initializes the Transcend SDK
     * this must be invoked once during the life cycle of the app. it can be invoked during application.onCreate().
     * @param application Application to use as context source. to avoid memory leaks we use application context instead of activity
     * @param crashReporting multiple crash and analytics logger implementation
     * @param viewState to control which view to open
     * @param callback optional result callback (isInitialized)
     */
    fun init(
        application: Application,
        crashReporting: CompositeLogger,
        viewState: ConsentMode = ConsentMode.DEFAULT,
        callback: (Boolean) -> Unit = { ignoreResult(it) }
    ) {
        if (initialized.get()) {
            consentState.value = true
            callback(true)
            return
        }
        // Checked before the stored state, so a device without WebView always gets false.
        if (!TranscendAPI.isWebViewAvailable(application.applicationContext)) {
            AppLog.error("TranscendAPI: WebView not available on this device")
            crashReporting.logWarning("TranscendAPI: WebView not available on this device")
            crashReporting.logError(Throwable("TranscendAPI: Fail to initialize transcend sdk, as webView not available on this device"))
            consentState.value = false
            callback(false)
            return
        }
        val currentState = consentState.value
        if (currentState == true) {
            AppLog.error("TranscendAPI already initialized")
            callback(true)
            return
        }
        // An earlier failure is returned as is. Init never retries once the state is false.
        if (currentState == false) {
            callback(currentState)
            return
        }
        val config = buildConfig(viewState)
        // The state is set before the callback runs, so a caller reading getConsentState inside it
        // sees the result.
        TranscendAPI.init(application.applicationContext, config) { isInitialized, reason ->
            if (isInitialized) {
                consentState.value = true
                callback(true)
            } else {
                consentState.value = false
                AppLog.error("TranscendAPI init failed: $reason")
                crashReporting.logWarning("TranscendAPI init failed: $reason")
                crashReporting.logError(Throwable("TranscendAPI : failed to initialize transcend sdk"))
                callback(false)
            }
        }
    }

    /**
     * Does nothing with the result
     */
    private fun ignoreResult(init: Boolean)
    {

    }

    /**
     * Returns SDK observable
     * this must be used to check `init` true/false. if its true we can launch web view
     */
    fun getConsentState(): StateFlow<Boolean?> = consentState.asStateFlow()

    /**
     * Builds the TranscendConfig for the SDK
     * used to initialize the sdk
     * @param viewState to control which view to open
     */
    fun buildConfig(viewState: ConsentMode): TranscendConfig {
        // The composable uses this too, so the SDK init and the displayed view share one airgap
        // URL and one set of attributes.
        return TranscendConfig.ConfigBuilder(airgapUrl)
            .domainUrls(emptyList())
            .defaultAttributes(mapOf("data-messages" to "https://static.cdn.example/mobile/packages/transcend/translations", "data-languages" to "en"))
            .destroyOnClose(false)
            .autoShowUI(false)
            .openLinksInApp(true)
            .viewState(viewState.label)
            .mobileAppId("YOUR_MOBILE_APP_ID")
            .build()
    }

    /**
     * Fetches consent details asynchronously
     */
    fun fetchConsent(context: Context, callback: (TrackingConsentDetails?) -> Unit)
    {
        // return cached consent if init of consent sdk done by now
        if (initialized.get()) {
            // The cached value may be null here, unlike the fetched path.
            callback(consentDetails)
            return
        }
        try {
            // A null result or an exception yields an empty TrackingConsentDetails, so this path
            // never passes null.
            TranscendAPI.getConsent(context) { details ->
                val res = details ?: TrackingConsentDetails()
                callback(res)
            }
        } catch (error: Exception) {
            AppLog.logErrorWithException(
                error,
                "TranscendApiWrapper - error fetching consent"
            )
            callback(TrackingConsentDetails())
        }
    }
}

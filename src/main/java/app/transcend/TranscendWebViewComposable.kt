/*
 * Hosts a TranscendWebView inside Compose, drawn over optional content in a Box. The factory
 * builds the view from the same config the wrapper builds for consentMode, attaches the given
 * client, and stores the view in remembered state. That state lets the update callback, the back
 * handler and the dispose block reach the view. onClose forwards the view's close result
 * unchanged. dispatchPurposes pulls two named purposes out of consent details.
 */
package app.transcend

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import io.transcend.webview.TranscendWebView
import io.transcend.webview.TranscendWebViewClient
import io.transcend.webview.models.TrackingConsentDetails

/**
 * A composable that displays Transcend web view.
 */
@Composable
fun TranscendWebViewComposable(
    transcendWebViewClient: TranscendWebViewClient,
    modifier: Modifier = Modifier,
    consentMode: ConsentMode = ConsentMode.DEFAULT,
    onBackButtonClick: () -> Unit,
    content: @Composable () -> Unit = {},
    onClose: (isSave: Boolean, action: String?, trackingConsentDetails: TrackingConsentDetails?) -> Unit,
) {
    // Null before the factory runs and after disposal; the ?. calls below then do nothing.
    var webView: TranscendWebView? by remember { mutableStateOf(null) }

    // The constant key means the effect starts once, so onDispose runs only when this composable
    // leaves composition. It then tears the view down and clears the reference.
    DisposableEffect(true) {
        onDispose {
            webView?.webChromeClient = null
            webView?.clearHistory()
            webView?.clearCache(true)
            webView?.destroy()
            webView = null
        }
    }

    Box(modifier = Modifier.fillMaxWidth()) {
        content()

        // The factory runs when the view is created. The update block runs after it and again on
        // recomposition, calling loadUrl() each time.
        AndroidView(
            factory = { context: Context ->
                // create and init transcend web view
                val config = TranscendApiWrapper.buildConfig(consentMode)
                TranscendWebView(context, config) { isSave, action, details ->
                    onClose(isSave, action, details)
                }.apply {
                    setVerticalScrollBarEnabled(true)
                    setHorizontalScrollBarEnabled(true)
                    // set url client
                    addWebViewClient(transcendWebViewClient)
                    // Storing the view here lets the first update pass call loadUrl on it.
                    webView = this
                }
            },
            modifier = modifier.testTag("transcend_web_view").fillMaxWidth(),
            update = { webView?.loadUrl() }
        )
    }

    // A back press first steps back through the web history. Only when there is no history, or no
    // view, does it call onBackButtonClick.
    BackHandler {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            onBackButtonClick()
        }
    }
}

/**
 * Extension to dispatch individual purposes to given functions
 * @param processConsent what to do for given purpose
 */
fun TrackingConsentDetails.dispatchPurposes(
    processConsent: (analytics: Boolean?, functional: Boolean?) -> Unit
) {
    // A purpose missing from purposeMap gives null, which callers receive as distinct from false.
    val analytics: Boolean? = this.purposeMap["Analytics"]
    val functional: Boolean? = this.purposeMap["Functional"]
    processConsent(analytics, functional)
}

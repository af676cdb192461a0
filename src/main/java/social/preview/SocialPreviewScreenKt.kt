/*
 * Hosts the social preview screen: a Compose scaffold around a WebView whose client, JavaScript
 * bridge and settings are set up once. The screen is driven by the view model's state stream,
 * effects stream and actions relay. On entry it sends EnterScreen. Once state yields a non-blank
 * url and the WebView exists, loadSocialPreview resets cookies, sets the auth cookie, and then
 * either injects the post content or reports setup success or error. Later effects attach the page
 * error listener, show errors and stop loading, or load the state's url. The shared webViewRef is
 * filled by the AndroidView factory, and each later step skips its WebView work while the
 * reference is still null.
 */
package social.preview

import android.annotation.SuppressLint
import android.net.Uri
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.primarySurface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.banner.MessageBanner
import app.compose.CircularProgressBar
import kotlinx.coroutines.rx3.collect
import social.preview.SocialPreviewViewModel.SocialPreviewAction
import social.preview.SocialPreviewViewModel.SocialPreviewCommand
import resources.R

@SuppressLint("JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled")
@Composable
internal fun SocialPreviewScreen(
    viewModel: SocialPreviewViewModel,
    modifier: Modifier = Modifier,
    socialCampaignId: String? = null,
    socialPostContent: String? = null,
    containerColor: Color = MaterialTheme.colors.primarySurface,
    contentColor: Color = contentColorFor(containerColor),
    isStatusBarsPaddingEnabled: Boolean = true,
    onBackNavigation: () -> Unit,
    onPreviewError: (message: String, type: MessageBanner.Type) -> Unit
) {
    val context = LocalContext.current
    val resources = LocalResources.current

    // Held across recompositions. It stays null until the AndroidView factory runs, so effects
    // that fire before then leave the page untouched.
    val webViewRef = remember { mutableStateOf<WebView?>(null) }

    // region Composable State

    val url by produceState("") {
        // Starts blank so no load happens before state emits. distinctUntilChanged means
        // LaunchedEffect(url) below restarts only when the url value really changes.
        viewModel.state
            .map { it.url }
            .distinctUntilChanged()
            .collect { value = it }
    }

    // Feeds the progress indicator. Repeated states with the same busy flag do not update this
    // value.
    val isBusy by produceState(false) {
        viewModel.state
            .map { it.isBusy }
            .distinctUntilChanged()
            .collect { value = it }
    }

    // endregion Composable State

    // Loads the preview once a url is known and the web view exists
    LaunchedEffect(url) {
        // The effect is keyed only on url, so it reruns when url changes, not when webViewRef is
        // later filled. Both conditions must hold at that moment.
        if (url.isNotBlank() && webViewRef.value != null) {
            loadSocialPreview(webViewRef.value!!, viewModel)
        }
    }

    // region Handle View Model

    DisposableEffect(true) {
        // Maps each command to one WebView operation through webViewRef, so commands arriving
        // before the WebView exists do nothing to the page. ShowPreviewError still passes its
        // message to the caller in that case.
        val handleViewModelEvent: (SocialPreviewCommand?) -> Unit = { command ->
            when (command) {
                is SocialPreviewCommand.SetPreviewErrorListener -> {
                    webViewRef.value?.let { injectErrorListener(it) }
                }

                is SocialPreviewCommand.ShowPreviewError -> {
                    // messageId is a string resource id, resolved with the current resources so
                    // the caller receives displayable text.
                    val errorMessage = resources.getString(command.messageId)
                    onPreviewError(errorMessage, MessageBanner.Type.ERROR)

                    // The load in progress is stopped only after the error has been handed to the
                    // caller.
                    webViewRef.value?.let { stopPreviewLoading(it) }
                }

                is SocialPreviewCommand.LoadPreviewUrl -> {
                    // Reads currentState when the command arrives rather than the Compose url
                    // value, so the view model's latest url is loaded.
                    webViewRef.value?.loadUrl(viewModel.currentState.url)
                }

                null -> Unit
            }
        }

        // Keyed on true, so the subscription is made once while the screen stays in composition,
        // not on each recomposition.
        val subscription = viewModel
            .effects
            .subscribe(handleViewModelEvent)

        // Returning the wrapper lets Compose dispose the effects subscription when the screen
        // leaves composition.
        DisposableWebView(subscription)
    }

    // endregion Handle View Model

    // region Initial Setup

    // Calls enter screen action once
    LaunchedEffect(true) {
        // Carries the launch arguments into the view model. The constant key means this is sent
        // once per entry into composition.
        viewModel.actions.accept(
            SocialPreviewAction.EnterScreen(
                socialPostContent,
                socialCampaignId
            )
        )
    }

    // endregion Initial Setup

    val socialPostContentProvider: () -> String? = {
        viewModel.currentState.socialPostContent
    }

    // The back button first blanks the WebView with clearPreviewPage and then calls
    // onBackNavigation, so the previous preview does not stay loaded.
    Scaffold(
        modifier = modifier,
        scaffoldState = rememberScaffoldState(),
        topBar = {
            TopAppBar(
                title = {
                    Text(text = stringResource(R.string.social_preview_title))
                },
                modifier = if (isStatusBarsPaddingEnabled) Modifier.statusBarsPadding() else Modifier,
                navigationIcon = {
                    val backDescription = stringResource(R.string.navigate_back)
                    IconButton(
                        onClick = {
                            webViewRef.value?.let { clearPreviewPage(it) }
                            onBackNavigation()
                        },
                        modifier = Modifier.semantics { contentDescription = backDescription }
                    ) {
                        // contentDescription is null because the enclosing IconButton already
                        // exposes the back description through semantics.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                },
                backgroundColor = containerColor,
                contentColor = contentColor,
                elevation = 0.dp
            )
        }
    ) { paddings ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddings)
        ) {
            // onWebViewReady is what fills webViewRef, which every effect above depends on.
            PreviewWebView(
                viewModel = viewModel,
                socialPostContentProvider = socialPostContentProvider,
                onWebViewReady = { webViewRef.value = it },
                modifier = Modifier.fillMaxSize()
            )

            // The indicator is drawn over the centre of the WebView while busy. The WebView stays
            // composed underneath, so its state is kept.
            if (isBusy) {
                CircularProgressBar(
                    Modifier
                        .align(Alignment.Center)
                        .testTag(stringResource(R.string.loading_indicator_test_tag))
                )
            }
        }
    }
}

/**
 * Creates the WebView once through AndroidView and attaches the client, settings and JavaScript
 * bridge before any page is loaded. The bridge gets a provider lambda rather than a string, so it
 * reads the post content from current state each time the page asks.
 */
@Composable
internal fun PreviewWebView(
    viewModel: SocialPreviewViewModel,
    socialPostContentProvider: () -> String?,
    onWebViewReady: (WebView) -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered per view model. The bridge calls it when the page reports success, and it becomes
    // SetupSuccess.
    val onPageLoadComplete: () -> Unit = remember(viewModel) {
        {
            viewModel.actions.accept(
                SocialPreviewAction.SetupSuccess
            )
        }
    }

    // Errors the page reports through the bridge arrive as text only.
    val onPreviewPageError: (Throwable?, String?) -> Unit = remember(viewModel) {
        { _, errorMessage ->
            viewModel.actions.accept(
                SocialPreviewAction.PreviewError(
                    errorCode = null,
                    errorMessage = errorMessage
                )
            )
        }
    }

    // Remembered without a key, so the client keeps the view model it was first built with.
    val webViewClient = remember {
        PreviewWebViewClient(viewModel)
    }

    // The factory runs on view creation. The bridge is registered under the name
    // _previewJsInterface, which the scripts in injectErrorListener and loadSocialPreview call
    // directly, so the names must stay in step.
    AndroidView(
        factory = { context ->
            WebView(context).also { view ->
                onWebViewReady(view)

                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // Set the initialized web view client
                view.webViewClient = webViewClient

                // Set web view state and user agent
                view.setWebViewState(viewModel.userAgent.invoke() as String)

                // Add js interface
                view.addJavascriptInterface(
                    SocialPostJsBridge(
                        socialPostContent = socialPostContentProvider,
                        successCallback = onPageLoadComplete,
                        errorCallback = onPreviewPageError
                    ),
                    "_previewJsInterface"
                )
            }
        },
        modifier = modifier
    )
}

/**
 * JavaScript and DOM storage are on because the injected scripts call the bridge and write
 * sessionStorage. Zoom support is on while built-in and on-screen zoom controls are off.
 */
@SuppressLint("SetJavaScriptEnabled")
private fun WebView.setWebViewState(userAgent: String) {
    settings.apply {
        // Enable JavaScript
        javaScriptEnabled = true

        // Enable local storage
        domStorageEnabled = true

        // Enable database
        databaseEnabled = true

        // Disable viewport wide mode
        useWideViewPort = false

        // Enable zoom
        setSupportZoom(true)

        // Disable zoom controls
        builtInZoomControls = false

        // Disable display zoom controls
        displayZoomControls = false

        // Enable over view mode
        loadWithOverviewMode = true

        // Set layout algorithm
        layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL

        // Set the initialized user agent
        userAgentString = userAgent
    }
}

/**
 * Adds a window listener for MobilePreviewError events that passes each event's detail.message to
 * the bridge's onSocialPreviewError. The listener belongs to the current document, so navigating
 * away drops it. Each call adds another listener, so one event would then be reported once per
 * call.
 */
internal fun injectErrorListener(webView: WebView) {
    // No result callback is given, since the script's return value is not needed.
    webView.evaluateJavascript(
        """
                window.addEventListener('MobilePreviewError', e => {
                  _previewJsInterface.onSocialPreviewError(e.detail.message)
                }, false);
            """.trimIndent(),
        null
    )
}

/**
 * Stops only the load in progress; nothing else about the WebView is reset.
 */
internal fun stopPreviewLoading(webView: WebView) {
    webView.stopLoading()
}

/**
 * Clear the preview page
 */
internal fun clearPreviewPage(webView: WebView) {
    // Clear previous web page
    webView.loadDataWithBaseURL(
        /* baseUrl = */ "about:blank",
        /* data = */
        """
            <html>
                <body></body>
            </html>
        """.trimIndent(),
        /* mimeType = */ "text/html",
        /* encoding = */ "UTF-8",
        /* historyUrl = */ null
    )
}

/**
 * Removes every cookie in the app-wide CookieManager, not only the preview host's.
 */
private fun clearCookies() {
    CookieManager.getInstance().apply {
        // A null callback means the caller is not told when removal completes.
        removeAllCookies(null)
        // Writes the cookie store's current state to persistent storage.
        flush()
    }
}

internal fun loadSocialPreview(
    webView: WebView,
    viewModel: SocialPreviewViewModel
) {
    // Prepare preview url
    val url = Uri.parse(viewModel.previewUrl)

    // Get url host
    val host = url.host.orEmpty()

    // Get scheme
    val schema = url.scheme.orEmpty()

    // Clear all cookies
    clearCookies()

    // Set cookies
    CookieManager.getInstance().setCookie(
        host,
        "auth_token=${viewModel.token()}"
    )

    // Post content takes priority over a campaign id. With content, success is signalled from the
    // page's script. With only a campaign id, SetupSuccess is sent at once. With neither, or with
    // only blank values, SetupError is sent.
    when {
        // If post content is not empty or blank
        !viewModel.currentState.socialPostContent.isNullOrBlank() -> {
            // Load data with base url
            webView.loadDataWithBaseURL(
                /* baseUrl = */ "$schema://$host/",
                /* data = */
                """
                    <html>
                        <script>
                            window.sessionStorage.setItem("${viewModel.currentState.sessionId}", _previewJsInterface.getSocialPostContent());
                            _previewJsInterface.onInjectSocialPostContentSuccess();
                        </script> 
                        <body></body>
                    </html>
                """.trimIndent(),
                /* mimeType = */ "text/html",
                /* encoding = */ "UTF-8",
                /* historyUrl = */ null
            )
        }

        // If campaign id is not empty or blank
        !viewModel.currentState.socialCampaignId.isNullOrBlank() -> {
            // Dispatch setup success action
            viewModel.actions.accept(SocialPreviewAction.SetupSuccess)
        }

        else -> {
            // Dispatch setup error action
            viewModel.actions.accept(
                SocialPreviewAction.SetupError()
            )
        }
    }
}

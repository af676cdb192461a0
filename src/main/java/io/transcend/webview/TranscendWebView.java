/*
 * Hosts the consent manager's bridge page in a WebView and relays what the page reports to
 * listeners set by the host app. Constructors only store the config and listeners. Loading starts
 * in the deprecated constructors or in loadUrl(), which runs init to check the config, the
 * network, the app id and the derived bridge URL, then sets up the settings, the preferences, the
 * JSBridge interface and a default client before loading. Protected callbacks such as
 * onAirgapReady, onConsentSet and onViewStateChange hand page results to listeners that fire once
 * and are then cleared. Every error path ends in handleErrorCallbacks, which prefers the close
 * listener over the view listener.
 */
package io.transcend.webview;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import io.transcend.webview.Storage.TelemetryManager;
import io.transcend.webview.models.SyncStatus;
import io.transcend.webview.models.TelemetryConfig;
import io.transcend.webview.models.TelemetryRequestType;
import io.transcend.webview.models.TrackingConsentDetails;
import io.transcend.webview.models.TranscendConfig;
import io.transcend.webview.models.TranscendCoreConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranscendWebView extends WebView {

    private static final String LOG_TAG = "Transcend";
    /**
     * Keys under which saveTelemetryConfig stores the telemetry values in shared preferences.
     */
    private static final String VERSION = "Transcend_AG_Version";
    private static final String CONSENT_MANAGER_ID = "Transcend_CM_Id";
    private static final String REGIMES = "Transcend_Regimes";
    private static final String TELEMETRY_URL = "Transcend_Telemetry_Url";

    /**
     * Set after the first successful onAirgapReady in API mode, so viewListener.onViewReady(true,
     * null) fires only once unless this public flag is reset.
     */
    public boolean isCallbackComplete = false;
    public TranscendListener.OnCloseListener onCloseListener;
    /**
     * Selects API mode, where onAirgapReady reports readiness, over view mode, where
     * hideConsentManager hides and may tear down the view.
     */
    public boolean isAPIInstance = true;
    public boolean hasNavigationErrors = false;
    protected IABTranscendSharedPreferences transcendSharedPreferences;
    private TranscendCoreConfig config;
    private TranscendListener.ViewListener viewListener;
    private Context context;
    private WebAppInterface webAppInterface;
    /**
     * True once a caller-supplied client has been installed, so init does not replace it with the
     * default client.
     */
    private boolean isWebViewClientSet = false;
    private TranscendListener.GenericListener consentSetListener;
    private TranscendListener.GenericListener consentResetListener;
    private TranscendListener.ViewStateChangeListener onViewStateChangeListener;
    private TranscendListener.ReloadListener reloadListener;
    /**
     * Makes hideConsentManager flush telemetry and tear down only once per close;
     * showConsentManager clears it again.
     */
    private boolean isClosing = false;
    /**
     * Cleared by setReloadListener and by navigation errors in API mode; set by a successful
     * onAirgapReady or by resetReloadListener.
     */
    private boolean isAirgapReady = false;

    public TranscendWebView(Context context) {
        this(context, null, 0, 0);
    }

    public TranscendWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public TranscendWebView(Context context, TranscendCoreConfig config, TranscendListener.ViewListener listener) {
        this(context, null, 0, 0, config, listener, null, false);
    }

    public TranscendWebView(Context context, TranscendCoreConfig config, TranscendListener.OnCloseListener listener) {
        this(context, null, 0, 0, config, null, listener, false);
    }

    public TranscendWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor delegates here, and only isDeprecated triggers init; in all other
     * cases the caller must supply a config (via setConfig if needed) and then call loadUrl().
     */
    public TranscendWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,
                             TranscendCoreConfig config,
                             TranscendListener.ViewListener viewListener,
                             TranscendListener.OnCloseListener onCloseListener,
                             boolean isDeprecated) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.viewListener = viewListener;
        this.onCloseListener = onCloseListener;
        // Replaces the field initializer, so an instance without a ViewListener, including one
        // inflated from XML, runs in view mode.
        this.isAPIInstance = viewListener != null;
        this.config = config;
        this.context = context;

        // Deprecated constructors take the config from the TranscendAPI singleton and load right away
        if (isDeprecated) {
            mapConfigFromSingletonInstance();
            init(context);
        }
    }

    public TranscendWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes, null, null, null, false);
    }

    @Deprecated
    public TranscendWebView(Context context, String mobileAppId, TranscendListener.ViewListener listener) {
        this(context, null, 0, 0, null, listener, null, true);
    }

    @Deprecated
    public TranscendWebView(Context context, String mobileAppId, TranscendListener.OnCloseListener listener) {
        this(context, null, 0, 0, null, null, listener, true);
    }

    /**
     * Copies the stored consent's purpose map into a fresh TelemetryConfig and sends a
     * CONSENT_CHANGE request; it relies on init having created transcendSharedPreferences and on
     * config still being set.
     */
    private void flushTelemetryOnConsentChange() {
        TrackingConsentDetails trackingConsentDetails = this.transcendSharedPreferences.getConsent();
        TelemetryConfig telemetryConfig = new TelemetryConfig();
        telemetryConfig.setCurrentConsent(trackingConsentDetails.getPurposeMap());
        TelemetryManager.flushTelemetryRequest(config.getMobileAppId(), context, TelemetryRequestType.CONSENT_CHANGE, telemetryConfig);
    }

    /**
     * Passes false as the navigation flag, so hasNavigationErrors and isAirgapReady stay unchanged
     * for setup failures.
     */
    private void handleInitializationError(String errorMessage) {
        setVisibility(GONE);
        Log.e(LOG_TAG, "init: " + errorMessage);
        handleErrorCallbacks(errorMessage, false);
    }

    /**
     * Each check returns early, so the settings, preferences and JS interface are only created
     * once the config, network, app id and bridge URL are all valid.
     */
    private void init(Context context) {

        if (this.config == null || this.config.getAirgapUrl() == null || this.config.getAirgapUrl().isEmpty()) {
            handleInitializationError("Failed to render UI since config or airgap url wasn't provided.");
            return;
        }

        if (!isNetworkAvailable(context)) {
            handleInitializationError("Please check your network settings. Failed to load Transcend Consent Manager.");
            return;
        }

        String mobileAppId = this.config.getMobileAppId();
        if (mobileAppId == null) {
            handleInitializationError("Please configure mobile application identifier while initiating TranscendAPI or TranscendWebView.");
            return;
        }

        // Null when the airgap URL has no /cm/ or /cm-test/ path segment, which the next check
        // reports as an invalid URL.
        String encodedUrl = getWebViewUrl();

        if (encodedUrl == null || encodedUrl.isEmpty()) {
            String errorMessage = String.format("The provided airgap.js url '%s' is invalid.", this.config.getAirgapUrl());
            handleInitializationError(errorMessage);
            return;
        }

        // The bridge page and the script injected in onPageFinished need JavaScript, and DOM
        // storage lets the page keep local state.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        setBackgroundColor(Color.TRANSPARENT);

        // The application context keeps the preferences object from holding an Activity context.
        this.transcendSharedPreferences = new IABTranscendSharedPreferences(context.getApplicationContext());
        this.transcendSharedPreferences.saveTCFSDKId(399);
        this.webAppInterface = new WebAppInterface(this.transcendSharedPreferences, this);
        // The page reaches the interface through the global name JSBridge; it is added before
        // loadUrl so the first load can already use it.
        addJavascriptInterface(webAppInterface, "JSBridge");
        // Skipped when a caller already installed its own client, so that client is not
        // overwritten.
        if (!isWebViewClientSet) {
            addWebViewClient(null);
        }
        loadUrl(encodedUrl);

    }

    /**
     * A network that is still connecting counts as available; a missing ConnectivityManager or no
     * active network gives false.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Keeps the current config when the singleton has none.
     */
    private void mapConfigFromSingletonInstance() {
        TranscendConfig singletonConfig = TranscendAPI.config;
        if (singletonConfig != null) {
            this.config = singletonConfig;
        }
    }

    /**
     * Stores four values, starts the telemetry service with the endpoint and sends an
     * INITIAL_SITE_SESSION request; any exception is logged and swallowed, so the steps after a
     * failing one are skipped.
     */
    private void saveTelemetryConfig(TelemetryConfig telemetryConfig) {
        if (telemetryConfig != null) {
            try {
                this.transcendSharedPreferences.saveKey(VERSION, telemetryConfig.getVersion());
                this.transcendSharedPreferences.saveKey(CONSENT_MANAGER_ID, telemetryConfig.getConsentManagerId());
                this.transcendSharedPreferences.saveKey(REGIMES, telemetryConfig.getRegimes());
                this.transcendSharedPreferences.saveKey(TELEMETRY_URL, telemetryConfig.getTelemetryEndpoint());
                TelemetryManager.initializeTelemetryService(telemetryConfig.getTelemetryEndpoint());
                TelemetryManager.flushTelemetryRequest(this.config.getMobileAppId(), context, TelemetryRequestType.INITIAL_SITE_SESSION, telemetryConfig);
            } catch (Exception e) {
                Log.e(LOG_TAG, "saveTelemetryConfig: Unable to save telemetry config");
            }
        }
    }

    /**
     * A null argument installs the default client only while no custom client is set; a non-null
     * one always wins. Example: a custom client followed by null leaves the custom client in
     * place.
     */
    public void addWebViewClient(TranscendWebViewClient webViewClient) {
        if (webViewClient == null && !isWebViewClientSet) {
            setWebViewClient(new TranscendWebViewClient());
        } else if (webViewClient != null) {
            isWebViewClientSet = true;
            setWebViewClient(webViewClient);
        }
    }

    /**
     * Posted to the main looper because removing the view and destroy() must run on the UI thread;
     * the references are cleared after destroy, so the instance cannot be loaded again.
     */
    protected void deInit() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(TranscendWebView.this);
            }
            destroy();
            viewListener = null;
            onCloseListener = null;
            config = null;
            context = null;
            webAppInterface = null;
        });
    }

    public TranscendCoreConfig getConfig() {
        return config;
    }

    /**
     * Uses the first match of the pattern. Example: an airgap URL containing /cm/abc123/ gives
     * group 1 "cm" and group 2 "abc123", which fill the template path to end in
     * /cm/abc123/bridge.html. The client compares the URLs that fail against this value.
     */
    public String getWebViewUrl() {
        String regexToExtractVersionAndBundleId = "/(cm|cm-test)/([^/]+)/";
        Pattern pattern = Pattern.compile(regexToExtractVersionAndBundleId);
        Matcher matcher = pattern.matcher(this.config.getAirgapUrl());

        String encodedUrl = null;
        if (matcher.find()) {
            encodedUrl = "https://cdn.transcend-mobile-consent.com/VERSION/BUNDLE_ID/bridge.html"
                    .replace("VERSION", matcher.group(1)).replace("BUNDLE_ID", matcher.group(2));
            Log.i(LOG_TAG, String.format("getWebViewUrl: returning %s", encodedUrl));
        }
        return encodedUrl;
    }

    /**
     * Only one listener is notified, and the close listener takes precedence. Navigation errors
     * also set hasNavigationErrors and, in API mode, clear isAirgapReady.
     */
    protected void handleErrorCallbacks(String errorMessage, boolean isWebNavigationError) {
        if (isWebNavigationError) {
            hasNavigationErrors = true;
            if (isAPIInstance) {
                isAirgapReady = false;
            }
        }
        if (onCloseListener != null) {
            onCloseListener.onClose(false, errorMessage, null);
        } else if (viewListener != null) {
            viewListener.onViewReady(false, errorMessage);
        }
    }

    /**
     * Does nothing in API mode; in view mode it hides the view on every call, but the flush and
     * teardown run only once until the manager is shown again.
     */
    public void hideConsentManager() {
        if (!isAPIInstance) {
            setVisibility(GONE);
            if (!isClosing) {
                isClosing = true;
                flushTelemetryOnConsentChange();
                // With destroyOnClose the view is removed and destroyed, so it cannot be shown
                // again.
                if (config.destroyOnClose) {
                    deInit();
                }
            }
        }
    }

    /**
     * Removes only the first FrameLayout child found, after emptying it.
     */
    protected void hideLoadingIndicator() {
        Log.i(LOG_TAG, "hideLoadingIndicator: hiding Loading Indicator");
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof FrameLayout) {
                Log.i(LOG_TAG, "hideLoadingIndicator: removed loading Indicator");
                FrameLayout parentView = ((FrameLayout) childView);
                parentView.removeAllViews();
                removeView(parentView);
                break;
            }
        }
    }

    /**
     * Reruns init on every call, so each call adds the JS interface again and reloads the bridge
     * page.
     */
    public void loadUrl() {
        init(this.context);
    }

    /**
     * A non-empty error is treated as a navigation error and returns before any flag changes. On
     * success syncStatus must be non-null because it is logged with toString.
     */
    protected void onAirgapReady(SyncStatus syncStatus, String errorMessage, TelemetryConfig telemetryConfig) {
        if (errorMessage != null && !errorMessage.isEmpty()) {
            Log.e(LOG_TAG, String.format("onAirgapReady: Failed with :: %s", errorMessage));
            handleErrorCallbacks(errorMessage, true);
            return;
        } else {
            Log.i(LOG_TAG, String.format("onAirgapReady: Sync Status :: %s", syncStatus.toString()));
        }

        // These flags are set only when no error was reported above.
        isAirgapReady = true;
        hasNavigationErrors = false;

        // In API mode a pending reload listener fires once and is cleared, and the first success
        // saves telemetry and reports readiness; later successes only refresh the flags.
        if (isAPIInstance) {
            if (reloadListener != null) {
                reloadListener.onReload();
                reloadListener = null;
            }
            if (!isCallbackComplete) {
                saveTelemetryConfig(telemetryConfig);
                viewListener.onViewReady(true, null);
                isCallbackComplete = true;
            }
        }
    }

    /**
     * The listener fires once and is cleared, so a second result without a new listener is
     * ignored; the message is null on success.
     */
    protected void onConsentReset(boolean hasResetSucceeded) {
        if (consentResetListener != null) {
            consentResetListener.onComplete(hasResetSucceeded, !hasResetSucceeded ? "Failed to reset consent" : null);
            consentResetListener = null;
        }
    }

    protected void onConsentSet(boolean hasSetSucceeded) {
        if (consentSetListener != null) {
            consentSetListener.onComplete(hasSetSucceeded, !hasSetSucceeded ? "Failed to set consent" : null);
            consentSetListener = null;
        }
    }

    /**
     * One-shot like the consent listeners: it is cleared after the first state change.
     */
    protected void onViewStateChange(String type, String payload) {
        if (onViewStateChangeListener != null) {
            onViewStateChangeListener.onViewStateChange(type, payload);
            onViewStateChangeListener = null;
        }
    }

    /**
     * Drops a pending reload listener without calling it and marks the page ready.
     */
    public void resetReloadListener() {
        isAirgapReady = true;
        reloadListener = null;
    }

    public void setConfig(TranscendCoreConfig config) {
        this.config = config;
    }

    protected void setConsentResetListener(TranscendListener.GenericListener resetConsentListener) {
        this.consentResetListener = resetConsentListener;
    }

    protected void setConsentSetListener(TranscendListener.GenericListener setConsentListener) {
        this.consentSetListener = setConsentListener;
    }

    public void setOnCloseListener(TranscendListener.OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void setOnViewStateChangeListener(TranscendListener.ViewStateChangeListener onViewStateChangeListener) {
        this.onViewStateChangeListener = onViewStateChangeListener;
    }

    /**
     * Marks the page not ready until the next successful onAirgapReady calls and clears this
     * listener.
     */
    public void setReloadListener(TranscendListener.ReloadListener reloadListener) {
        this.isAirgapReady = false;
        this.reloadListener = reloadListener;
    }

    /**
     * A null viewState calls the page function with no argument; otherwise "X" becomes {
     * viewState: "X"}. The view becomes visible and isClosing is cleared only in the
     * evaluateJavascript callback, once the script has run.
     */
    public void showConsentManager(String viewState) {
        String viewStateArg = "";
        String viewStateLogValue = viewState == null ? "null" : viewState;
        Log.i(LOG_TAG, String.format("showConsentManager: viewState:: %s", viewStateLogValue));
        if (viewState != null) {
            viewStateArg = "{ viewState: \"" + viewState + "\"}";
        }

        evaluateJavascript("transcend.showConsentManager(" + viewStateArg + ")", (String result) -> {
            setVisibility(VISIBLE);
            this.isClosing = false;
        });
    }
}

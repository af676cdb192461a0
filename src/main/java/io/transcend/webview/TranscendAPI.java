package io.transcend.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;

import android.preference.PreferenceManager;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpConfig;

import io.transcend.webview.API.TranscendClient;
import io.transcend.webview.API.TranscendService;
import io.transcend.webview.Storage.CacheManager;
import io.transcend.webview.Storage.TelemetryManager;
import io.transcend.webview.TranscendListener.BackedWebViewUpdateListener;
import io.transcend.webview.TranscendListener.ConsentListener;
import io.transcend.webview.TranscendListener.ConsentStatusListListener;
import io.transcend.webview.TranscendListener.ConsentStatusListener;
import io.transcend.webview.TranscendListener.ConsentStatusUpdateListener;
import io.transcend.webview.TranscendListener.GenericListener;
import io.transcend.webview.TranscendListener.GetRegimePurposesListener;
import io.transcend.webview.TranscendListener.LoadOptionsListener;
import io.transcend.webview.TranscendListener.RegimesListener;
import io.transcend.webview.TranscendListener.ReloadListener;
import io.transcend.webview.TranscendListener.ViewListener;
import io.transcend.webview.models.ConsentStatus;
import io.transcend.webview.models.NativeConfig;
import io.transcend.webview.models.SDKPurposeMap;
import io.transcend.webview.models.TelemetryConfig;
import io.transcend.webview.models.TelemetryRequestType;
import io.transcend.webview.models.TrackingConsentDetails;
import io.transcend.webview.models.TranscendConfig;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;




/**
 * The `TranscendAPI` class serves as the main interface to integrate and manage the Transcend consent system within a WebView. It provides static methods to initialize the integration, manage consent, and handle retrieval of SDK-specific consent statuses.
 * <p>
 * Results are delivered asynchronously through the listener interfaces declared in {@link TranscendListener}.
 * <p>
 * Initialization example: {@code TranscendAPI.init(context, config, listener);}
 * <p>
 * Please refer to the specific methods for more detailed documentation
 */
public class TranscendAPI {
    /**
     * Service used to fetch the native SDK config from the backend
     */
    private static TranscendService apiService;
    /**
     * Hidden webView API used to initialize the Airgap Client
     *
     * @see TranscendWebView
     */
    public static TranscendWebView webViewInstance;
    /**
     * Initialized application context
     */

    public static Context appContext;

    /**
     * Configuration file used to initialize the client
     */
    public static TranscendConfig config;
    static final Gson gson = new Gson();

    /**
     * All outcomes reach the listener exactly once: a null body, a non-2xx response, a transport
     * failure, or an exception while enqueuing.
     */
    private static void fetchFromBackend(Context context, TranscendWebView instance, final String[] sdkIds, final TranscendListener.ConsentStatusListListener listener, Boolean noRetry) {
        try {
            retrofit2.Call<NativeConfig> call = apiService.getApiResponse();

            call.enqueue(new retrofit2.Callback<NativeConfig>() {
                @Override
                public void onResponse(retrofit2.Call<NativeConfig> call, retrofit2.Response<NativeConfig> response) {
                    if (response.isSuccessful()) {
                        NativeConfig apiResponse = response.body();
                        if (apiResponse == null) {
                            listener.onStatusListReceived(createErrorMap(sdkIds));
                            return;
                        }
                        String.format("fetchFromBackend: API response:: %s", apiResponse);
                        SDKPurposeMap sdkPurposeMap = new SDKPurposeMap(apiResponse.getConsentServices());

                        // The map is cached before it is used, so later status requests skip the
                        // network call.
                        CacheManager.cacheApiResponse(gson, context, "SDK_CACHE", sdkPurposeMap);
                        handleApiResponse(sdkPurposeMap, instance, sdkIds, listener, noRetry, context);
                    } else {
                        Log.e("Transcend", "fetchFromBackend: API returned un-successful status");
                        listener.onStatusListReceived(createErrorMap(sdkIds));
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<NativeConfig> call, Throwable t) {
                    Log.e("Transcend", String.format("fetchFromBackend: %s", t.getMessage() != null ? t.getMessage() : ("Received OnFailure handler callback")));
                    listener.onStatusListReceived(createErrorMap(sdkIds));
                }
            });
        } catch (Exception e) {
            Log.e("Transcend", String.format("fetchFromBackend: %s", e.getMessage() != null ? e.getMessage() : ("Caught Exception in fetchFromBackend()")));
            listener.onStatusListReceived(createErrorMap(sdkIds));
        }
    }

    /**
     * Retrieves consent details from the WebView and passes them to the provided listener.
     *
     * @param listener A {@link ConsentListener} listener where the {@link TrackingConsentDetails} extracted from
     *                 the WebView is passed as an argument. If deserialization fails,
     *                 a fresh {@link TrackingConsentDetails} object is created and passed to the listener.
     * @throws Exception thrown if the init method has not been called successfully prior to calling checkIfAPIInitIsComplete()
     * @see TrackingConsentDetails
     * @see ConsentListener
     * @see #checkIfAPIInitIsComplete()
     * @see #init(Context, TranscendConfig, ViewListener)
     * @see #getConsent(Context, ConsentListener, boolean)
     * @see #reset(GenericListener)
     */
    public static void getConsent(Context context, ConsentListener listener) throws Exception {
        // Throws before anything is queued if init has not completed. Malformed JSON yields an
        // empty TrackingConsentDetails rather than an error.
        checkIfAPIInitIsComplete();
        runOnUIThread(() -> webViewInstance.evaluateJavascript("airgap.getConsent()", s -> {
            TrackingConsentDetails trackingConsentDetails;
            try {
                trackingConsentDetails = gson.fromJson(s, TrackingConsentDetails.class);
            } catch (Exception ex) {
                Log.e("Transcend", "getConsent: deserialization error", ex);
                trackingConsentDetails = new TrackingConsentDetails();
            }
            listener.onConsentReceived(trackingConsentDetails);
        }));
    }


    /**
     * A null map with noRetry false triggers exactly one backend fetch, which passes noRetry true.
     * A second null therefore ends in an INTERNAL_ERROR map instead of looping. Every failure path
     * reports INTERNAL_ERROR for each requested id.
     */
    private static void handleApiResponse(SDKPurposeMap sdkPurposeMap, TranscendWebView instance, final String[] sdkIds, TranscendListener.ConsentStatusListListener listener, Boolean noRetry, Context context) {
        if (sdkPurposeMap == null && !noRetry) {
            Log.e("Transcend", "handleApiResponse: sdkPurposeMap is empty, fetching from backend");
            fetchFromBackend(context, webViewInstance, sdkIds, listener, true);
            return;
        }


        if (sdkPurposeMap == null) {
            Log.e("Transcend", "handleApiResponse: sdkPurposeMap is empty, failed to fetch valid data from backend");
            listener.onStatusListReceived(createErrorMap(sdkIds));
            return;
        }

        // evaluateJavascript must be called on the main thread. The three scripts run strictly in
        // sequence: consent first, then regime purposes, then TCF presence. Each one starts only
        // inside the previous one's callback.
        runOnUIThread(() -> {
            instance.evaluateJavascript("airgap.getConsent()", consentString -> {
                try {
                    TrackingConsentDetails trackingConsentDetails = gson.fromJson(consentString, TrackingConsentDetails.class);
                    // A null parse result, for example from a script result of "null", is treated
                    // as a failure rather than passed on.
                    if (trackingConsentDetails == null) {
                        Log.e("Transcend", "handleApiResponse: getConsent() returned null");
                        listener.onStatusListReceived(createErrorMap(sdkIds));
                        return;
                    }

                    // Array.from turns the returned iterable into an array, so the result arrives
                    // as a JSON array that can be read into a HashSet.
                    instance.evaluateJavascript("Array.from(airgap.getRegimePurposes())", regimesResult -> {
                        try {
                            Type setType = new TypeToken<HashSet<String>>() {
                            }.getType();
                            HashSet<String> regimePurposes = gson.fromJson(regimesResult, setType);
                            instance.evaluateJavascript("window.hasOwnProperty('__tcfapi')", tcfResult -> {
                                // The script result is the text "true" or "false". Boolean.valueOf
                                // yields true only for "true", ignoring case, and false for
                                // anything else.
                                Boolean isTCF = Boolean.valueOf(tcfResult);
                                Map<String, ConsentStatus> consentStatus = sdkPurposeMap.getConsentStatus(trackingConsentDetails, sdkIds, regimePurposes, isTCF);
                                listener.onStatusListReceived(consentStatus);
                            });
                        } catch (Exception ex) {
                            Log.e("Transcend", "handleApiResponse: getRegimePurposes() deserialization error", ex);
                            listener.onStatusListReceived(createErrorMap(sdkIds));
                        }
                    });

                } catch (Exception ex) {
                    Log.e("Transcend", "handleApiResponse: getConsent() deserialization error", ex);
                    listener.onStatusListReceived(createErrorMap(sdkIds));
                }
            });
        });
    }


    /**
     * Sets the consent state of a webView instance with {@link TrackingConsentDetails} instance.
     * The action is performed asynchronously on the UI thread.
     * Fails if the WebView has JavaScript or DOM storage disabled.
     *
     * @param backendWebView       The specific WebView instance where the consent state will be applied.
     * @param consentDetails       The consent status to be set in the WebView.
     * @param tcString             The TCString provided by IAB Standards.
     * @param backedWebViewUpdated ConsentStatusUpdateListener callback passed in to let the user know when the Async set action has been completed.
     * @see ConsentStatusUpdateListener
     * @see TranscendAPI#init(Context, TranscendConfig, ViewListener)
     * @see TrackingConsentDetails
     */

    public static void setConsent(WebView backendWebView, final TrackingConsentDetails consentDetails, final String tcString, ConsentStatusUpdateListener backedWebViewUpdated) {

        // Both checks are needed because the script writes to localStorage, which requires
        // JavaScript and DOM storage to be enabled.
        if (!backendWebView.getSettings().getJavaScriptEnabled()) {
            backedWebViewUpdated.onConsentStatusUpdate(false, "WebView instance has JavaScript Disabled");
            return;
        }

        if (!backendWebView.getSettings().getDomStorageEnabled()) {
            backedWebViewUpdated.onConsentStatusUpdate(false, "WebView instance has DomStorage Disabled");
            return;
        }

        // A non-empty stored partition id switches both writes to the partitioned keys,
        // tcmMPConsent and tcmTcfMP, each holding an object keyed by the partition. A null or
        // empty id uses the plain keys tcmConsent and tcmTcf.
        String partitionId = webViewInstance.transcendSharedPreferences.sharedPreferences.getString("Transcend_Consent_Partition", null);
        String consentDetailsJsonString = gson.toJson(consentDetails);
        String setConsentScript = partitionId != null && partitionId.isEmpty() == false ? getPartitionedLocalStorageQuery(partitionId, consentDetailsJsonString, "tcmMPConsent") : String.format("localStorage.setItem('%s', '%s');", "tcmConsent", consentDetailsJsonString);
        // These saved values are what setConsentInSyncDomains later reads back to replay consent
        // into each sync domain.
        webViewInstance.transcendSharedPreferences.saveKey("Transcend_Consent_Data", consentDetailsJsonString);

        String setTcfScript = "";
        // With a null tcString no TCF script is appended and the previously saved IABTCF_TCString
        // is left unchanged.
        if (tcString != null) {
            // In the partitioned form the TC string is wrapped in quotes so that it lands as a
            // string value inside the JSON object.
            setTcfScript = partitionId != null && partitionId.isEmpty() == false ? getPartitionedLocalStorageQuery(partitionId, String.format("'%s'", tcString), "tcmTcfMP") : String.format("localStorage.setItem('%s', JSON.stringify('%s'));", "tcmTcf", tcString);
            webViewInstance.transcendSharedPreferences.saveKey("IABTCF_TCString", tcString);
        }
        String finalScript = setConsentScript.concat(setTcfScript);

        // Success is reported once the WebView has finished running the script, in its result
        // callback.
        runOnUIThread(() -> {
            backendWebView.evaluateJavascript(finalScript, s -> backedWebViewUpdated.onConsentStatusUpdate(true, null));
        });
    }




    /**
     * Single-id form of the batch call. An id missing from the result map is reported as
     * INTERNAL_ERROR rather than null.
     */
    private static void handleApiResponse(SDKPurposeMap sdkPurposeMap, TranscendWebView instance, final String SDKId, TranscendListener.ConsentStatusListener listener, Context context) {
        handleApiResponse(sdkPurposeMap, instance, new String[]{SDKId}, (map) -> {
            ConsentStatus consentStatus = map.get(SDKId);
            listener.onStatusReceived(Objects.equals(consentStatus, null) ? ConsentStatus.INTERNAL_ERROR : consentStatus);
        }, false, context);
    }

    /**
     * Sets up the API state from the given context and configuration ({@link TranscendConfig}).
     *
     * <ul>
     *   <li> AppContext and config are stored
     *   <li> Then, we assign a service from {@link TranscendClient#getClient(String)}
     *   <li> Then, if a telemetry URL is stored, {@link TelemetryManager#initializeTelemetryService(String baseUrl)} is triggered
     *   and pending requests are flushed from the DB with {@link TelemetryManager#flushTelemetryRequestsFromDb(Context context)}
     * </ul>
     *
     * @param context         The current Android context, typically the Application or Activity context.
     * @param transcendConfig The configuration object containing settings for the API.
     * @see TranscendConfig
     */
    private static void setUpApiInstance(Context context, TranscendConfig transcendConfig) {

        Log.i("Transcend", String.format("apiInit: Minimum required airgap.js version:: %s", "9.72.3"));

        appContext = context;
        config = transcendConfig;


        // The service base URL is everything before the first "airgap.js" in the configured URL.
        // For ".../bundle/airgap.js" the base is ".../bundle/". A URL without "airgap.js" is used
        // whole.
        apiService = TranscendClient.getClient(transcendConfig.getAirgapUrl().split("airgap.js")[0]).create(TranscendService.class);

        //Pass in reference to the TelemetryService
        String telemetryUrl = PreferenceManager.getDefaultSharedPreferences(context).getString("Transcend_Telemetry_Url", null);
        if (telemetryUrl != null) {
            TelemetryManager.initializeTelemetryService(telemetryUrl);
            TelemetryManager.flushTelemetryRequestsFromDb(appContext);
        }

    }

    /**
     * Construction or load failures are reported as not ready, but only if a listener was given.
     */
    private static void createWebView(Context context, TranscendConfig transcendConfig, ViewListener viewListener) {
        try {
            //Initialize the API Client
            webViewInstance = new TranscendWebView(context, transcendConfig, viewListener);
            webViewInstance.loadUrl();
        } catch (Exception e) {
            Log.e("Transcend", e.getMessage());
            if (viewListener != null) {
                viewListener.onViewReady(false, e.getMessage());
            }
        }
    }

    /**
     * Initializes the TranscendAPI with the given context, configuration ({@link TranscendConfig}), and an optional {@link ViewListener} callback.
     * This method ensures that the WebView functionalities are available before setting up the instance.
     * The WebView itself is created on the UI thread.
     *
     * @param context         The current Android context, typically the Application or Activity context.
     * @param transcendConfig The configuration object containing settings for the API.
     * @param viewListener    Optional callback to listen for the readiness of the WebView instance.
     * @return The existing {@link TranscendWebView} instance if already initialized, null if the WebView is not available.
     * @see TranscendConfig
     * @see ViewListener
     */
    public static TranscendWebView init(Context context, TranscendConfig transcendConfig, ViewListener viewListener) {
        // A second call returns the existing instance and ignores the new config and listener.
        if (webViewInstance != null) {
            return webViewInstance;
        }

        if (!isWebViewAvailable(context)) {
            Log.w("Transcend", "init: WebView package or provider is not available");
            if (viewListener != null)
                viewListener.onViewReady(false, "init: WebView package or provider is not available");
            return null;
        }
        // The API service and config are set before the WebView is created.
        setUpApiInstance(context, transcendConfig);
        runOnUIThread(() -> createWebView(context, transcendConfig, viewListener));
        // createWebView was only posted to the main looper, so on a first call this returns null
        // even on the main thread. Callers must wait for ViewListener, and API calls made before
        // then throw from checkIfAPIInitIsComplete.
        return webViewInstance;
    }

    /**
     * Returns initialized WebView  Instance
     * <p>
     * This method first checks if the WebView functionality is available using {@link #isWebViewAvailable(Context)}.
     * If it is available, it starts up the WebView asynchronously using {@link WebViewCompat} and proceeds with creating the WebView.
     *
     * @param context         Context object used for various Android functionalities.
     * @param transcendConfig Transcend configs.
     * @param viewListener    An instance of {@link ViewListener} to handle the event when the WebView is ready.
     * @return A {@link TranscendWebView} instance if the WebView functionality is available and the process starts successfully, null otherwise.
     * @see WebView
     * @see ViewListener
     * @see WebViewCompat
     */

    @ExperimentalInit
    public static TranscendWebView asyncInit(Context context, TranscendConfig transcendConfig, ViewListener viewListener) {
        if (webViewInstance != null) {
            return webViewInstance;
        }

        if (!isWebViewAvailable(context)) {
            Log.w("Transcend", "asyncInit: WebView package or provider is not available");
            if (viewListener != null)
                viewListener.onViewReady(false, "asyncInit: WebView package or provider is not available");
            return null;
        }
        setUpApiInstance(context, transcendConfig);
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // The WebView is created in the initialize callback, and the executor is shut down there
        // once it is no longer needed.
        try {
            WebViewCompat.startUpWebView(context, new WebViewStartUpConfig.Builder(executorService).build(), (WebViewCompat.WebViewStartUpCallback) onComplete -> {
                createWebView(context, transcendConfig, viewListener);
                executorService.shutdown();// Shutdown the executor after callback is received
            });
        } catch (Exception e) {
            Log.e("Transcend", e.getMessage());
            if (viewListener != null) {
                viewListener.onViewReady(false, e.getMessage());
            }
            return null;
        }
        // The WebView is created later in the initialize callback, so a first call normally
        // returns null here as well. Readiness is reported through viewListener.
        return webViewInstance;

    }

    /**
     * Retrieves the consent statuses for a list of SDKs. Uses the cached SDK purpose map, or fetches it from the backend if none is cached.
     *
     * @param sdkIds   Array of SDK IDs to retrieve the consent status.
     * @param listener ConsentStatusListListener to receive the list of ConsentStatuses.
     * @see ConsentStatusListListener
     * @see ConsentStatus
     * @see #getSdkConsentStatus(Context, String, ConsentStatusListener)
     * @see #init(Context, TranscendConfig, ViewListener)
     * @see #asyncInit(Context, TranscendConfig, ViewListener)
     * @see #getConsent(Context, ConsentListener)
     * @see #getConsent(Context, ConsentListener, boolean)
     * @see #setConsent(WebView, TrackingConsentDetails, String, ConsentStatusUpdateListener)
     * @see #getLoadOptions(Context, LoadOptionsListener)
     * @see #reset(GenericListener)
     * @see #reloadAPIInstance(ReloadListener)
     */

    public static void batchGetSDKConsentStatuses(Context context, String[] sdkIds, ConsentStatusListListener listener) throws Exception {
        checkIfAPIInitIsComplete();

        // An empty array answers immediately with an empty map without touching the cache. A null
        // array continues on, and an error map built for null ids is empty.
        if (sdkIds != null && sdkIds.length == 0) {
            listener.onStatusListReceived(new HashMap<>());
            return;
        }

        // The cached purpose map is used first. Only a cache miss goes to the network.
        SDKPurposeMap sdkPurposeMap = CacheManager.getCachedSDKPurposeMap(gson, context, "SDK_CACHE");
        if (sdkPurposeMap == null) {
            Log.w("Transcend", "batchGetSDKConsentStatuses: SDKPurposeMap null; fetching from backend");
            fetchFromBackend(context, webViewInstance, sdkIds, listener, false);
            return;
        }
        handleApiResponse(sdkPurposeMap, webViewInstance, sdkIds, listener, false, context);
    }

    /**
     * Determines the consent status for a specific service; the result is passed to the listener.
     *
     * @param context  The current Android context.
     * @param sdkId    The SDK ID for which the consent status is required.
     * @param listener A listener that gets triggered upon receiving the consent status.
     * @see #batchGetSDKConsentStatuses(Context, String[], ConsentStatusListListener)
     * @see ConsentStatus
     * @see ConsentStatusListener
     * @see #init(Context, TranscendConfig, ViewListener)
     * @see #reset(GenericListener)
     * @see #getConsent(Context, ConsentListener)
     * @see #getConsent(Context, ConsentListener, boolean)
     * @see #setConsent(WebView, TrackingConsentDetails, String, ConsentStatusUpdateListener)
     */

    public static void getSdkConsentStatus(Context context, String sdkId, ConsentStatusListener listener) throws Exception {
        checkIfAPIInitIsComplete();
        SDKPurposeMap sdkPurposeMap = CacheManager.getCachedSDKPurposeMap(gson, context, "SDK_CACHE");
        if (sdkPurposeMap == null) {
            Log.w("Transcend", "getSdkConsentStatus: SDKPurposeMap null; fetching from backend");
            fetchFromBackend(context, webViewInstance, sdkId, listener);
            return;
        }
        handleApiResponse(sdkPurposeMap, webViewInstance, sdkId, listener, context);
    }

    /**
     * Single-id form of the backend fetch. It starts with noRetry false, so one retry is allowed
     * downstream.
     */
    private static void fetchFromBackend(Context context, TranscendWebView backendWebView, String sdkId, ConsentStatusListener listener) {
        fetchFromBackend(context, backendWebView, new String[]{sdkId}, (map) -> {
            ConsentStatus consentStatus = map.get(sdkId);
            listener.onStatusReceived(Objects.equals(consentStatus, null) ? ConsentStatus.INTERNAL_ERROR : consentStatus);
        }, false);
    }


    /**
     * Null ids give an empty map. Duplicate ids collapse into a single entry.
     */
    private static Map<String, ConsentStatus> createErrorMap(String[] sdkIds) {
        Map<String, ConsentStatus> errorMap = new HashMap<>();
        if (sdkIds != null) {
            for (String sdkId : sdkIds) {
                errorMap.put(sdkId, ConsentStatus.INTERNAL_ERROR);
            }
        }
        return errorMap;
    }

    /**
     * The listener fires only on the decrement that lands exactly on zero. Any later decrement
     * goes below zero and does not fire it again.
     */
    private static void decrementCounterAndCheckCompletion(AtomicInteger ctr, BackedWebViewUpdateListener backedWebViewUpdateListener) {
        // Check if all tasks have completed. If so, invoke the completion listener.
        if (ctr.decrementAndGet() == 0) {
            // All tasks have completed
            backedWebViewUpdateListener.onBackendSyncComplete();
        }
    }

    /**
     * Destroys the webView and resets the instance to null.
     *
     * @see TranscendWebView#deInit()
     */
    public static void destroy() {
        // After destroy, API calls throw the init-missing exception and init may create a fresh
        // instance.
        if (webViewInstance != null) {
            //Free up any resources used by the webView
            webViewInstance.deInit();
            webViewInstance = null;
        }
    }

    /**
     * Checks if the WebView is available on the current device or functionality is disabled.
     * This method uses the CookieManager's getInstance method, which could throw an exception
     * if WebView is not available or is disabled. If any exception is caught, it is logged and
     * the function returns false. If no exception is thrown, the function returns true.
     *
     * @param context The context in which this function is being called.
     *                This argument is currently not used in the function.
     * @return A boolean indicating whether the WebView is available (true) or not (false).
     * @see WebView
     * @see CookieManager#getInstance()
     */
    public static boolean isWebViewAvailable(Context context) {
        try {
            // getInstance throws when the WebView provider is missing or disabled, which makes it
            // a cheap availability probe. The context argument is not used.
            CookieManager.getInstance();
        } catch (Exception e) {
            Log.e("Transcend", "WebView is not available or is disabled.", e);
            return false;
        }
        return true;
    }

    private static void checkIfAPIInitIsComplete() throws Exception {
        if (webViewInstance == null) {
            throw new Exception("TranscendAPI.init() wasn't called");
        }
    }

    /**
     * Retrieves the current consent details for the user from the Airgap local storage.
     * If requested, the page is reloaded first and a consent-change telemetry request is sent.
     *
     * @throws Exception if {@link #init(Context, TranscendConfig, ViewListener)} wasn't called.
     * @see #init(Context, TranscendConfig, ViewListener)
     * @see #getConsent(Context, ConsentListener)
     * @see #reloadAPIInstance(ReloadListener)
     * @see #setConsent(Map, GenericListener)
     * @see #reset(GenericListener)
     * @see TrackingConsentDetails
     *
     * @param context                   Context object from the calling application will be required to send consent post-update
     * @param listener                  Callback to be triggered when the consent details are received or in case of exceptions.
     * @param reloadPageBeforeRetrieval Whether the WebView is reloaded before the consent is retrieved.
     */
    public static void getConsent(Context context, ConsentListener listener, boolean reloadPageBeforeRetrieval) throws Exception {

        checkIfAPIInitIsComplete();
        if (reloadPageBeforeRetrieval) {
            // The reload listener is registered before the reload is posted, so the listener is
            // already in place when the reload completes.
            webViewInstance.setReloadListener(() -> {
                try {
                    getConsent(context,( consent -> {
                        // This local config shadows the static field, which is why the mobile app
                        // id below is read through TranscendAPI.config.
                        TelemetryConfig config = new TelemetryConfig();
                        if(consent!= null && consent.getPurposeMap() != null)
                            config.setCurrentConsent(consent.getPurposeMap());
                        // The telemetry request is sent before the caller's listener is invoked. A
                        // null consent or null purpose map still sends a request, with no current
                        // consent set.
                        TelemetryManager.flushTelemetryRequest(
                                TranscendAPI.config.getMobileAppId(),
                                context,
                                TelemetryRequestType.CONSENT_CHANGE,
                                config);
                        listener.onConsentReceived(consent);
                    }));
                } catch (Exception e) {
                    Log.e("Transcend", String.format("getConsent: %s", e.getMessage() != null ? e.getMessage() : ("Caught Exception in getConsent()")));
                    // Failures inside the reload path are reported to the listener as a null
                    // consent rather than thrown.
                    listener.onConsentReceived(null);
                }
            });
            runOnUIThread(() -> webViewInstance.reload());
        } else {
            getConsent(context, listener);
        }
    }

    /**
     * Sets the consent preferences for the user on the Airgap WebView, e.g. {@code { "canonicalPurposeA": true, "canonicalPurposeB": false ... }}
     * This is used in conjunction with {@link #getConsent(Context, ConsentListener)} to retrieve and subsequently update consent preferences.
     *
     * @param consentObject An object with canonical purposes as keys, and their update consent preferences, e.g. {@code { "canonicalPurposeA": true, "canonicalPurposeB": false ... }}
     * @param listener      Callback to be triggered when the consent details are set successfully.
     * @throws Exception if {@link #init(Context, TranscendConfig, ViewListener)} wasn't called.
     * @see #getConsent(Context, ConsentListener)
     * @see #getConsent(Context, ConsentListener, boolean)
     * @see #reset(GenericListener)
     * @see TrackingConsentDetails
     */
    public static void setConsent(Map<String, Boolean> consentObject, GenericListener listener) throws Exception {
        checkIfAPIInitIsComplete();
        // "??" passes null when window.airgapAuth is undefined. The listener is registered before
        // the script runs so that it is in place for the result.
        String script = String.format("window.setConsent(%s, window.airgapAuth ?? null);",
                gson.toJson(consentObject));
        webViewInstance.setConsentSetListener(listener);
        runOnUIThread(() -> webViewInstance.evaluateJavascript(script, null));
    }


    /**
     * Retrieves regime purposes from the WebView and passes them to the provided listener.
     *
     * @param context  Context object from the calling application.
     * @param listener GetRegimePurposesListener to be triggered when the regime purposes are received.
     * @see GetRegimePurposesListener
     * @see #getRegimes(Context, RegimesListener)
     */
    public static void getRegimePurposes(Context context, GetRegimePurposesListener listener) throws Exception {
        checkIfAPIInitIsComplete();
        runOnUIThread(() -> webViewInstance.evaluateJavascript("Array.from(airgap.getRegimePurposes())", s -> {
            System.out.println("getRegimePurposes result:" + s);
            HashSet<String> result;
            try {
                // If the script yields null, the parsed array is null and Arrays.asList throws.
                // That is caught here, so the listener receives an empty set.
                String[] stringArray = gson.fromJson(s, String[].class);
                result = new HashSet<>(Arrays.asList(stringArray));
            } catch (Exception ex) {
                Log.e("Transcend", "getRegimePurposes: deserialization error");
                result = new HashSet<>();
            }
            listener.onRegimePurposesReceived(result);
        }));
    }

    /**
     * Retrieves regimes from the WebView and passes them to the provided listener.
     *
     * @param context  Context object from the calling application.
     * @param listener RegimesListener to be triggered when the regimes are received.
     * @see RegimesListener
     * @see #getRegimePurposes(Context, GetRegimePurposesListener)
     */

    public static void getRegimes(Context context, RegimesListener listener) throws Exception {
        checkIfAPIInitIsComplete();
        runOnUIThread(() -> webViewInstance.evaluateJavascript("Array.from(airgap.getRegimes())", s -> {
            HashSet<String> result;
            try {
                // Same fallback as getRegimePurposes: a null or malformed result becomes an empty
                // set.
                String[] stringArray = gson.fromJson(s, String[].class);
                result = new HashSet<>(Arrays.asList(stringArray));
            } catch (Exception ex) {
                Log.e("Transcend", "getRegimes: deserialization error");
                result = new HashSet<>();
            }
            listener.onRegimesReceived(result);
        }));
    }

     /**
     * Retrieves the current loadOptions config.
     *
     * @param context  Context object from the calling application.
     * @param listener LoadOptionsListener to be triggered when the loadOptions are received.
     * @see LoadOptionsListener
     */
    public static void getLoadOptions(Context context, LoadOptionsListener listener) throws Exception {
        checkIfAPIInitIsComplete();
        // The raw JSON text from the WebView is passed through unparsed.
        runOnUIThread(() -> webViewInstance.evaluateJavascript("airgap.loadOptions", s -> {
            listener.onLoadOptionsReceived(s);
        }));
    }

    /**
     * Resets the consent state in the Airgap WebView.
     *
     * @param listener Callback registered to be notified about the reset.
     * @throws Exception if {@link #init(Context, TranscendConfig, ViewListener)} wasn't called.
     * @see #getConsent(Context, ConsentListener)
     * @see #setConsent(Map, GenericListener)
     */

    public static void reset(GenericListener listener) throws Exception {
        checkIfAPIInitIsComplete();
        webViewInstance.setConsentResetListener(listener);
        // The reset listener is registered before the script is posted, for the same reason as in
        // setConsent.
        runOnUIThread(() -> webViewInstance.evaluateJavascript("reset(window.airgapAuth ?? null);", null));

    }

    /**
     * Sets up a reload listener for the API instance reload.
     * When the API instance is reloaded, the provided listener is notified.
     *
     * @param listener The reload listener to be notified when the API instance is reloaded.
     */
    public static void reloadAPIInstance(ReloadListener listener) {
        // Unlike the other entry points, this has no init check, so webViewInstance must already
        // be set.
        webViewInstance.setReloadListener(listener);
    }

    /**
     * Resets the reload listener of the API instance.
     *
     * @see #reloadAPIInstance(ReloadListener)
     */

    public static void resetAPIInstance() {
        webViewInstance.resetReloadListener();
    }

    private static void runOnUIThread(Runnable action) {
        // post always queues the action, even when the caller is already on the main thread, so
        // the action runs after the current call returns.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(action);
    }

    /**
     * JavaScript and DOM storage are enabled so that the checks in setConsent(WebView, ...) pass
     * for these domain WebViews.
     */
    private static WebView createWebView(Context context) {
        WebView newBackedWebView = new WebView(context);
        newBackedWebView.getSettings().setJavaScriptEnabled(true);
        newBackedWebView.getSettings().setDomStorageEnabled(true);
        return newBackedWebView;
    }

    /**
     * On success the temporary WebView is detached and destroyed. On failure it is left as is. The
     * counter is decremented in both cases.
     */
    private static void setConsentAndHandleCompletion(WebView backendWebView,
                                                      String domainUrl,
                                                      TrackingConsentDetails consentDetails,
                                                      String tcString,
                                                      AtomicInteger ctr,
                                                      BackedWebViewUpdateListener backedWebViewUpdated) {
        // Set consent on WebView
        setConsent(backendWebView, consentDetails, tcString,
                (success, message) -> {
                    // Only for successful responses we attempt cleanup
                    if (success) {
                        String.format("setConsentAndHandleCompletion: Successfully synced consentData in %s", domainUrl);
                        // Remove the backedWebView from its parent
                        ViewGroup parent = (ViewGroup) backendWebView.getParent();
                        if (parent != null) {
                            parent.removeView(backendWebView);
                        }
                        backendWebView.destroy();
                    }

                    // Decrement the counter now that we've received a response and check for completion
                    decrementCounterAndCheckCompletion(ctr, backedWebViewUpdated);
                });
    }

    private static void configureWebView(WebView backendWebView,
                                         String domainUrl,
                                         TrackingConsentDetails consentDetails,
                                         String tcString,
                                         AtomicInteger ctr,
                                         TranscendWebView transcendWebView,
                                         BackedWebViewUpdateListener backedWebViewUpdated) {

        backendWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Handle the error
                Log.e("Transcend", "configureWebView: Received error when starting backendWebView");
                decrementCounterAndCheckCompletion(ctr, backedWebViewUpdated);
            }

            // Consent is written as soon as the page starts loading, using the domain-bound origin
            // set up by loadDataWithBaseURL.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Set consent state after page starts loading
                String.format("configureWebView: onPageStarted:: %s", url);
                setConsentAndHandleCompletion(view, domainUrl, consentDetails, tcString, ctr, backedWebViewUpdated);
            }
        });
    }


    /**
     * The spinner is added as a full-size overlay child of transcendWebView. Nothing in this
     * method removes it.
     */
    private static void showLoadingIndicator(TranscendWebView transcendWebView) {

        final ProgressBar progressBar = new ProgressBar(transcendWebView.getContext(), null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);  // Makes it a spinner

        FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressBarParams);

        FrameLayout progressBarContainer = new FrameLayout(transcendWebView.getContext());
        progressBarContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        progressBarContainer.addView(progressBar);

        transcendWebView.addView(progressBarContainer);
    }

    /**
     * ATTEMPT TO SYNC CONSENT TO ALL WEB-DOMAINS PROVIDED TO TRANSCEND CONFIG
     */

    protected static void setConsentInSyncDomains(TranscendWebView transcendWebView, BackedWebViewUpdateListener backedWebViewUpdated) {
        try {
            // With no sync domains, completion is still posted to the main looper. The callback
            // therefore always arrives asynchronously on the main thread.
            if (config.domainUrls == null || config.domainUrls.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(backedWebViewUpdated::onBackendSyncComplete);
                return;
            }
            //Extract the consent and partition details of the current webViewInstance
            String consentDataStr = webViewInstance.transcendSharedPreferences.sharedPreferences.getString("Transcend_Consent_Data", null);
            String IABTCFStr = webViewInstance.transcendSharedPreferences.sharedPreferences.getString("IABTCF_TCString", null);


            TrackingConsentDetails consentDetails = gson.fromJson(consentDataStr, TrackingConsentDetails.class);
            // One count per domain. Completion fires when every domain WebView has reported back
            // through an error or a setConsent result.
            AtomicInteger ctr = new AtomicInteger(config.domainUrls.size());
            // Run the backend sync operations on the UI thread
            new Handler(Looper.getMainLooper()).post(() -> {
                Log.i("Transcend", "setConsentInSyncDomains: Show loading indicator");
                // Show loading indicator
                showLoadingIndicator(transcendWebView);


                for (String domainUrl : config.domainUrls) {
                    WebView backendWebView = createWebView(appContext);
                    configureWebView(backendWebView, domainUrl, consentDetails, IABTCFStr, ctr, transcendWebView, backedWebViewUpdated);
                    // Loading inline HTML with the domain as base URL gives the page that domain's
                    // origin, so the localStorage writes land in that domain's storage.
                    backendWebView.loadDataWithBaseURL(domainUrl, "<html><head></head><body><h1/></body></html>", "text/html", "UTF-8", null);
                }
            });

        } catch (Exception e) {
            Log.e("Transcend", "setConsentInSyncDomains: Error syncing Consent state to the domainURLs", e);
        }
    }

    /**
     * For partition "p1", value {"a":1} and key tcmMPConsent this yields:
     * localStorage.setItem('tcmMPConsent', JSON.stringify({'p1' : {"a":1}}));. The outer "%s"
     * format leaves the string unchanged.
     */
    private static String getPartitionedLocalStorageQuery(String partitionId, String serializedValue, String tcmKey) {
        return String.format("%s", String.format("localStorage.setItem('%s', JSON.stringify({%s}));", tcmKey, String.format("'%s' : %s", partitionId, serializedValue)));
    }


    /**
     * CLASS retention keeps the annotation in class files but not at run time, so it cannot be
     * seen through reflection.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.METHOD, ElementType.TYPE, ElementType.FIELD})
    public static @interface ExperimentalInit {
    }
}

package io.transcend.webview;

import io.transcend.webview.models.ConsentStatus;
import io.transcend.webview.models.TrackingConsentDetails;

import java.util.HashSet;
import java.util.Map;

/**
 * The callbacks through which TranscendAPI and TranscendWebView deliver their results, each on
 * completion of one asynchronous call.
 */
public class TranscendListener {
    /** The consent web view is ready to use, or failed to load (errorMessage says why). */
    public interface ViewListener {
        void onViewReady(boolean isReady, String errorMessage);
    }

    /** The stored consent; null when none could be read. */
    public interface ConsentListener {
        void onConsentReceived(TrackingConsentDetails consentDetails);
    }

    /** Whether one SDK may run. */
    public interface ConsentStatusListener {
        void onStatusReceived(ConsentStatus status);
    }

    /** Whether each of several SDKs may run, by SDK id. */
    public interface ConsentStatusListListener {
        void onStatusListReceived(Map<String, ConsentStatus> statuses);
    }

    /** Consent was written into a web view's storage, or could not be (errorMessage says why). */
    public interface ConsentStatusUpdateListener {
        void onConsentStatusUpdate(boolean success, String errorMessage);
    }

    /** Consent was copied into the backing web view. */
    public interface BackedWebViewUpdateListener {
        void onBackendSyncComplete();
    }

    /** A set or reset of consent finished. */
    public interface GenericListener {
        void onComplete(boolean success, String errorMessage);
    }

    /** The airgap's load options, as the JSON text it returned. */
    public interface LoadOptionsListener {
        void onLoadOptionsReceived(String loadOptions);
    }

    /** The privacy regimes that apply to the user. */
    public interface RegimesListener {
        void onRegimesReceived(HashSet<String> regimes);
    }

    /** The purposes of the regimes that apply to the user. */
    public interface GetRegimePurposesListener {
        void onRegimePurposesReceived(HashSet<String> purposes);
    }

    /** The consent web view was reloaded. */
    public interface ReloadListener {
        void onReload();
    }

    /** The consent UI closed: saved or not, an error if any, and the consent it leaves. */
    public interface OnCloseListener {
        void onClose(boolean success, String errorMessage, TrackingConsentDetails consentDetails);
    }

    /** The consent UI changed its view state. */
    public interface ViewStateChangeListener {
        void onViewStateChange(String type, String payload);
    }

    /** One stored telemetry request was sent (or not); requestId names it in storage. */
    public interface TelemetryCallListener {
        void onComplete(boolean success, int requestId);
    }
}

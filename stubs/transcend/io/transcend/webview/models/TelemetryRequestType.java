/* Stand-in for a piece of the Transcend consent SDK that the app's partial copy (src/main/java/io/transcend) uses and does not hold; called members only. */
package io.transcend.webview.models;

/** Why a telemetry request is sent: the first session on this device, or a change of consent. */
public enum TelemetryRequestType {
    INITIAL_SITE_SESSION,
    CONSENT_CHANGE
}

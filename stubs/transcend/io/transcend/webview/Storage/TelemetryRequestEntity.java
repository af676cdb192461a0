/* Stand-in for a piece of the Transcend consent SDK that the app's partial copy (src/main/java/io/transcend) uses and does not hold; called members only. */
package io.transcend.webview.Storage;

/** A row of telemetry_requests: one serialized telemetry request waiting to be sent. */
public class TelemetryRequestEntity {
    public int id;
    public String requestData;
}

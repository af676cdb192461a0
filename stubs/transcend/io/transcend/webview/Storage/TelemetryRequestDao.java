/* Stand-in for a piece of the Transcend consent SDK that the app's partial copy (src/main/java/io/transcend) uses and does not hold; called members only. */
package io.transcend.webview.Storage;

import java.util.List;

/** The telemetry requests waiting to be sent (TelemetryRequestDao_Impl runs the SQL). */
public interface TelemetryRequestDao {
    void insert(TelemetryRequestEntity telemetry);

    void deleteRequest(int id);

    void deleteRequests(List<Integer> ids);

    List<TelemetryRequestEntity> getRequests();
}

/* Stand-in for a piece of the Transcend consent SDK that the app's partial copy (src/main/java/io/transcend) uses and does not hold; called members only. */
package io.transcend.webview.API;

import io.transcend.webview.models.TelemetryRequest;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Sends one telemetry request to the telemetry endpoint. */
public interface TranscendTelemetryService {
    @POST("collect")
    Call<Void> collect(@Body TelemetryRequest request);
}

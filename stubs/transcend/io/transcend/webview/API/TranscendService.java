/* Stand-in for a piece of the Transcend consent SDK that the app's partial copy (src/main/java/io/transcend) uses and does not hold; called members only. */
package io.transcend.webview.API;

import io.transcend.webview.models.NativeConfig;
import retrofit2.Call;
import retrofit2.http.GET;

/** The consent bundle's native configuration, read beside airgap.js. */
public interface TranscendService {
    @GET("native-config.json")
    Call<NativeConfig> getApiResponse();
}

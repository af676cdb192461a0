/* Stand-in for a piece of the Transcend consent SDK that the app's partial copy (src/main/java/io/transcend) uses and does not hold; called members only. */
package io.transcend.webview.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The telemetry body TelemetryManager stores as JSON and sends; null blocks are left out of the JSON. */
public class TelemetryRequest {
    @SerializedName("ag_version") final String agVersion;
    @SerializedName("consent_manager_id") final String consentManagerId;
    @SerializedName("initial_session") final int initialSession;
    @SerializedName("consent_manager_url") final String consentManagerUrl;
    @SerializedName("origin") final String origin;
    @SerializedName("data_flows") final Map<String, Map<String, List<Map<String, Boolean>>>> dataFlows;
    @SerializedName("consent") final Map<String, Boolean> consent;
    @SerializedName("default_consent") final HashMap<String, Boolean> defaultConsent;
    @SerializedName("regimes") final List<String> regimes;

    public TelemetryRequest(String agVersion, String consentManagerId, int initialSession, String consentManagerUrl,
                            String origin, Map<String, Map<String, List<Map<String, Boolean>>>> dataFlows,
                            Map<String, Boolean> consent, HashMap<String, Boolean> defaultConsent, List<String> regimes) {
        this.agVersion = agVersion;
        this.consentManagerId = consentManagerId;
        this.initialSession = initialSession;
        this.consentManagerUrl = consentManagerUrl;
        this.origin = origin;
        this.dataFlows = dataFlows;
        this.consent = consent;
        this.defaultConsent = defaultConsent;
        this.regimes = regimes;
    }
}

/*
 * Holds consent and telemetry settings: current and default consent by purpose, regimes, manager
 * id, endpoint, version, the TCF and GPP flags and a GPP object. Collection getters return empty
 * values in place of null, while the Boolean flags, version, manager id and GPP object may be
 * null.
 */
package io.transcend.webview.models;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;

public class TelemetryConfig {
    private HashMap<String, Boolean> currentConsent;
    private HashMap<String, Boolean> defaultConsent;
    private String[] regimes;
    private String consentManagerId;

    /*
        The getter returns this endpoint cut off before its "/collect" part.
    */
    private String telemetryEndpoint;
    private String version;

    private Boolean isTcfEnabled;
    private Boolean isGppEnabled;
    private JsonObject gpp;

    public String getConsentManagerId() {
        return consentManagerId;
    }

    public Map<String, Boolean> getCurrentConsent() {
        if (currentConsent != null) return currentConsent;
        return new HashMap<>();
    }

    public void setCurrentConsent(Map<String, Boolean> consent) {
        // Stores a copy, so later changes to the caller's map do not reach this config; passing
        // null clears it, and the getter then returns an empty map.
        this.currentConsent = consent == null ? null : new HashMap<>(consent);
    }

    public HashMap<String, Boolean> getDefaultConsent() {
        if (defaultConsent != null) return defaultConsent;
        return new HashMap<String, Boolean>();
    }

    public JsonObject getGpp() {
        if (gpp != null) return gpp;
        return null;
    }

    public Boolean getIsGppEnabled() {
        return isGppEnabled;
    }

    public Boolean getIsTcfEnabled() {
        return isTcfEnabled;
    }

    public Set<String> getRegimes() {
        // Builds a new set on each call, which drops duplicate regimes.
        if (regimes != null) return new HashSet<>(Arrays.asList(regimes));
        return new HashSet<>();
    }

    public String getTelemetryEndpoint() {

        // Example: a/b/collect/x gives a/b, and a value without that text comes back whole; a null
        // endpoint gives an empty string.
        if (telemetryEndpoint != null) return telemetryEndpoint.split("/collect")[0];
        return "";
    }

    public String getVersion() {
        return version;
    }
}

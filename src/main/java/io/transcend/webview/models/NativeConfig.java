/*
 * Gson model for the native settings: the service and SDK catalogue under consentServices, and the
 * consent application ids to report on.
 */
package io.transcend.webview.models;

import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

public class NativeConfig {
    @SerializedName("consentServices")
    private SDKServices consentServices;

    @SerializedName("consentApplications")
    private String[] consentApplications;

    public String[] getConsentApplications() {
        return consentApplications;
    }

    public SDKServices getConsentServices() {
        return consentServices;
    }

    @Override
    public String toString() {
        // Calls getServices on consentServices, so the JSON must have supplied that object.
        return String.format("{ consentServices: %s, consentApplications: %s }", consentServices.getServices(), Arrays.toString(consentApplications));
    }
}

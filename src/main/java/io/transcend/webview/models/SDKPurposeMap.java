/*
 * Indexes every SDK in a service catalogue by id and turns the user's consent choices into a
 * ConsentStatus for each application. The constructor flattens the services into a map from SDK id
 * to its purposes and TCF flag. getConsentStatus looks up each requested id, keeps only the
 * purposes found in the enabled data points, and checks those against the consent details.
 */
package io.transcend.webview.models;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class SDKPurposeMap {
    private Map<String, SDKPurposes> map;

    public SDKPurposeMap(SDKServices consentServices) {

        Map<String, SDKPurposes> map = new HashMap();

        for (Service service : consentServices.getServices()) {

            for (SDK sdk : service.getSdks()) {

                // A non-zero tcfId marks every SDK of that service as TCF; for a repeated SDK id,
                // the entry from the later service wins.
                map.put(sdk.getId(), new SDKPurposes(sdk.getPurposes(), service.getTcfId() != 0));
            }
        }

        this.map = map;
    }

    public Map<String, ConsentStatus> getConsentStatus(TrackingConsentDetails consentDetails, String[] applications, HashSet<String> enabledDataPoints, Boolean isTcfEnabled) {
        Map<String, ConsentStatus> consentStatus = new HashMap();
        Boolean hasActiveConsentPurposes;

        // A null application list means every known SDK id is reported.
        if (applications == null && this.map != null) {
            applications = this.map.keySet().toArray(new String[0]);
        }

        if (applications == null) return consentStatus;

        for (String consentApplication : applications) {
            ConsentStatus status = ConsentStatus.NO_SDK_FOUND;

            if (this.map == null || !this.map.containsKey(consentApplication)) {
                consentStatus.put(consentApplication, status);
                continue;
            }

            // isTcfEnabled is unboxed only when the entry is a TCF one, so it must be non-null in
            // that case.
            if (this.map.get(consentApplication) != null && this.map.get(consentApplication).isTcfFlow() && isTcfEnabled) {
                status = ConsentStatus.TCF_ALLOW;
                consentStatus.put(consentApplication, status);
                continue;
            }

            HashSet<String> sdkPurposes = new HashSet<>();

            for (String purpose : this.map.get(consentApplication).getPurposes()) {
                // A null enabled set skips every purpose, and the status then stays NO_SDK_FOUND
                // because neither branch below runs.
                if (enabledDataPoints == null || !enabledDataPoints.contains(purpose)) continue;
                sdkPurposes.add(purpose);
            }

            // Essential among the enabled purposes allows the SDK whatever the consent details
            // say.
            if (sdkPurposes.contains("Essential")) {
                status = ConsentStatus.ALLOW;
            } else if (enabledDataPoints != null) {
                hasActiveConsentPurposes = true;
                for (String purpose : sdkPurposes) {
                    // Only an explicit false blocks; a purpose missing from the consent map, or
                    // set to true, counts as granted. Example: purposes Analytics and Ads, enabled
                    // set {Analytics}, consent {Analytics=false} gives BLOCK. If no purpose is
                    // enabled, the loop is empty and the result is ALLOW.
                    if (consentDetails.getPurposes().get(purpose) != Boolean.FALSE) continue;
                    hasActiveConsentPurposes = false;
                    status = ConsentStatus.BLOCK;
                }
                if (hasActiveConsentPurposes) {
                    status = ConsentStatus.ALLOW;
                }
            }
            consentStatus.put(consentApplication, status);
        }

        return consentStatus;
    }
}

package io.transcend.webview.models;

import java.util.HashMap;
import java.util.Map;

/**
 * The consent the Transcend airgap keeps (its "tcmConsent" JSON): each purpose, such as
 * "Analytics" or "Functional", granted (true) or refused (false). A purpose left out was never
 * asked. An instance made with no arguments holds no purposes.
 */
public class TrackingConsentDetails {
    private Map<String, Boolean> purposes = new HashMap<>();

    public Map<String, Boolean> getPurposes() {
        return purposes;
    }

    /** The same map as {@link #getPurposes()}, by the name the wrapper and the web view read. */
    public Map<String, Boolean> getPurposeMap() {
        return purposes;
    }
}

/*
 * Holds the settings for loading the consent webview: the airgap URL, token, app id, view state,
 * UI flags and attribute pairs. Instances come from CoreConfigBuilder or a subclass of it. The
 * builder defaults are destroyOnClose true, autoShowUI and openLinksInApp false, an empty view
 * state and an empty attribute map. The constructor copies the builder's values, then sets two
 * attributes to off. getDefaultAttributesAsString renders the attribute map as bracketed pairs.
 */
package io.transcend.webview.models;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TranscendCoreConfig {

    private String airgapUrl;
    private boolean autoShowUI;
    private Map<String, String> defaultAttributes;
    private String token;
    private String mobileAppId;
    private String viewState;
    private boolean openLinksInApp;
    public boolean destroyOnClose;

    protected TranscendCoreConfig(CoreConfigBuilder builder) {
        this.airgapUrl = builder.airgapUrl;
        this.destroyOnClose = builder.destroyOnClose;
        this.defaultAttributes = builder.defaultAttributes;
        this.token = builder.token;
        this.autoShowUI = builder.autoShowUI;
        this.mobileAppId = builder.mobileAppId;
        this.viewState = builder.viewState;
        this.openLinksInApp = builder.openLinksInApp;

        // Writes into the builder's own map, not a copy, so a map passed to defaultAttributes
        // gains these two entries and must be non-null and modifiable; a caller's value for either
        // key is replaced.
        this.defaultAttributes.put("data-require-auth", "off");
        this.defaultAttributes.put("data-csp", "off");
    }

    public String getAirgapUrl() {
        return airgapUrl;
    }

    public boolean getAutoShowUI() {
        return autoShowUI;
    }

    public Map<String, String> getDefaultAttributes() {
        // Returns the live map, so edits made through it change this config.
        return defaultAttributes;
    }

    public String getDefaultAttributesAsString() {
        String defaultAttributesString = "";

        for (String key: defaultAttributes.keySet()) {
            // Each entry becomes ['key','value'] followed by a comma, in HashMap iteration order:
            // {data-csp=off} gives ['data-csp','off'], and an empty map gives an empty string.
            defaultAttributesString += String.format("['%s','%s'],", key, defaultAttributes.get(key));
        }

        return defaultAttributesString;
    }

    public boolean getDestroyOnClose() {
        return destroyOnClose;
    }

    public String getMobileAppId() {
        return mobileAppId;
    }

    public boolean getOpenLinksInApp() {
        return openLinksInApp;
    }

    public String getToken() {
        // A null token reads as an empty string, which TranscendConfig.clone then passes on to the
        // new builder.
        if (token != null) return token;
        return "";
    }

    public String getViewSate() {
        return viewState;
    }

    public void setAirgapUrl(String airgapUrl) {
        this.airgapUrl = airgapUrl;
    }

    public void setAutoShowUI(boolean autoShowUI) {
        this.autoShowUI = autoShowUI;
    }

    /**
     * A map set here does not get the two entries the constructor adds.
     */
    public void setDefaultAttributes(Map<String, String> defaultAttributes) {
        this.defaultAttributes = defaultAttributes;
    }

    public void setDestroyOnClose(boolean destroyOnClose) {
        this.destroyOnClose = destroyOnClose;
    }

    public void setMobileAppId(String mobileAppId) {
        this.mobileAppId = mobileAppId;
    }

    public void setOpenLinksInApp(boolean openLinksInApp) {
        this.openLinksInApp = openLinksInApp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setViewState() {
        this.viewState = viewState;
    }

    public static class CoreConfigBuilder {

        private String airgapUrl;
        private String token;
        public boolean openLinksInApp = false;
        /**
         * Each default applies to any setter not called before build.
         */
        private boolean destroyOnClose = true;
        private Map<String, String> defaultAttributes = new HashMap<>();
        private boolean autoShowUI = false;
        private String mobileAppId;
        private String viewState = "";

        /**
         * Only the URL is needed up front; every other setting has a default above.
         */
        public CoreConfigBuilder(String airgapUrl) {
            this.airgapUrl = airgapUrl;
        }

        public CoreConfigBuilder mobileAppId(String mobileAppId) {
            this.mobileAppId = mobileAppId;
            return this;
        }

        public CoreConfigBuilder token(String token) {
            this.token = token;
            return this;
        }

        public CoreConfigBuilder openLinksInApp(boolean openLinksInApp) {
            this.openLinksInApp = openLinksInApp;
            return this;
        }

        public CoreConfigBuilder destroyOnClose(boolean destroyOnClose) {
            this.destroyOnClose = destroyOnClose;
            return this;
        }

        public CoreConfigBuilder defaultAttributes(Map<String, String> defaultAttributes) {
            this.defaultAttributes = defaultAttributes;
            return this;
        }

        public CoreConfigBuilder autoShowUI(boolean autoShowUI) {
            this.autoShowUI = autoShowUI;
            return this;
        }

        public CoreConfigBuilder viewState(String viewState) {
            this.viewState = viewState;
            return this;
        }

        /**
         * Each call makes a new config, but all configs built from one builder share its attribute
         * map, so an attribute change in one shows in the others.
         */
        public TranscendCoreConfig build() {
            return new TranscendCoreConfig(this);
        }
    }
}

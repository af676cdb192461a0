/*
 * Extends the core webview configuration with a list of domain URLs. ConfigBuilder overrides each
 * core setter only to narrow its return type, so a chain started with new ConfigBuilder(url) can
 * still call domainUrls, and build returns a TranscendConfig. The constructor passes the builder
 * to the core constructor, then takes the domain list.
 */
package io.transcend.webview.models;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranscendConfig extends TranscendCoreConfig {

    private TranscendConfig(ConfigBuilder builder) {
        super(builder);
        // The list is kept as given, not copied, so changes made through the caller's reference
        // show up here.
        this.domainUrls = builder.domainUrls;
    }

    public List<String> domainUrls;

    public List<String> getDomainUrls() {
        return domainUrls;
    }

    public void setDomainUrls(List<String> domainUrls) {
        this.domainUrls = domainUrls;
    }

    @Override
    public TranscendCoreConfig clone() {
        // Builds a plain TranscendCoreConfig with a fresh copy of the default attributes and the
        // listed values; settings not passed here, such as domain URLs, destroyOnClose and
        // openLinksInApp, take the builder defaults in the result.
        return new CoreConfigBuilder(this.getAirgapUrl())
                .defaultAttributes(new HashMap<String, String>(this.getDefaultAttributes()))
                .token(this.getToken())
                .autoShowUI(this.getAutoShowUI())
                .mobileAppId(this.getMobileAppId())
                .viewState(this.getViewSate())
                .build();
    }

    public static class ConfigBuilder extends CoreConfigBuilder {

        private List<String> domainUrls;

        public ConfigBuilder(String airgapUrl) {
            super(airgapUrl);
        }

        public ConfigBuilder domainUrls(List<String> domainUrls) {
            this.domainUrls = domainUrls;
            return this;
        }

        @Override
        public ConfigBuilder autoShowUI(boolean autoShowUI) {
            // The cast holds because the superclass setter returns this, which is a ConfigBuilder.
            return (ConfigBuilder) super.autoShowUI(autoShowUI);
        }

        @Override
        public ConfigBuilder defaultAttributes(Map<String, String> defaultAttributes) {
            return (ConfigBuilder) super.defaultAttributes(defaultAttributes);
        }

        @Override
        public ConfigBuilder destroyOnClose(boolean destroyOnClose) {
            return (ConfigBuilder) super.destroyOnClose(destroyOnClose);
        }

        @Override
        public ConfigBuilder mobileAppId(String mobileAppId) {
            return (ConfigBuilder) super.mobileAppId(mobileAppId);
        }

        @Override
        public ConfigBuilder openLinksInApp(boolean openLinksInApp) {
            return (ConfigBuilder) super.openLinksInApp(openLinksInApp);
        }

        @Override
        public ConfigBuilder token(String token) {
            return (ConfigBuilder) super.token(token);
        }

        @Override
        public ConfigBuilder viewState(String viewState) {
            return (ConfigBuilder) super.viewState(viewState);
        }

        @Override
        public TranscendConfig build() {
            return new TranscendConfig(this);
        }
    }
}

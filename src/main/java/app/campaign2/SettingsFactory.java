/*
 * Dagger factory producing a new CampaignActivityFetcher on each get(), wrapping whatever
 * ObriLixApi the provider returns at that moment.
 */
package app.campaign2;

import app.email.fields.ObriLixApi;

public final class SettingsFactory implements dagger.internal.Factory {
    private final dagger.internal.Provider provider;

    private SettingsFactory(dagger.internal.Provider provider) {
        this.provider = provider;
    }

    public static SettingsFactory create(dagger.internal.Provider provider) {
        return new SettingsFactory(provider);
    }

    /**
     * Direct construction path for callers already holding an ObriLixApi; no provider or cast is
     * involved.
     */
    public static CampaignActivityFetcher newInstance(ObriLixApi emailService) {
        return new CampaignActivityFetcher(emailService);
    }

    @Override
    public CampaignActivityFetcher get() {
        // Fails with ClassCastException unless the provider yields an ObriLixApi.
        return newInstance(((ObriLixApi) provider.get()));
    }
}

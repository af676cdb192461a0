package app.contacts;

import subjects.CampaignChangedSubject;

import app.util.function.DaggerFactory;
import app.util.function.ProviderChecks;

/**
 * Calls createSubject on each get(). Whether consumers share one subject is up to the module or
 * the binding.
 */
public final class ConfigProvider implements DaggerFactory {
    private final SyncModule moduleProvider;

    private ConfigProvider(SyncModule syncModule) {
        this.moduleProvider = syncModule;
    }

    public static ConfigProvider create(SyncModule syncModule) {
        return new ConfigProvider(syncModule);
    }

    /**
     * DaoProvider also yields a CampaignChangedSubject, but from createStatusSubject. Keep the two
     * bindings apart.
     */
    public static CampaignChangedSubject provideConfig(SyncModule syncModule) {
        return (CampaignChangedSubject) ProviderChecks.checkNotNull(syncModule.createSubject());
    }

    @Override
    public CampaignChangedSubject get() {
        return provideConfig(this.moduleProvider);
    }
}

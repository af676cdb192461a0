package app.contacts;

import subjects.CampaignChangedSubject;

import app.util.function.DaggerFactory;
import app.util.function.ProviderChecks;

/**
 * Shaped like ConfigProvider, but calls createStatusSubject. Both return CampaignChangedSubject,
 * so only the binding tells them apart.
 */
public final class DaoProvider implements DaggerFactory {
    private final SyncModule moduleProvider;

    private DaoProvider(SyncModule syncModule) {
        this.moduleProvider = syncModule;
    }

    public static DaoProvider create(SyncModule syncModule) {
        return new DaoProvider(syncModule);
    }

    public static CampaignChangedSubject provideDao(SyncModule syncModule) {
        return (CampaignChangedSubject) ProviderChecks.checkNotNull(syncModule.createStatusSubject());
    }

    @Override
    public CampaignChangedSubject get() {
        return provideDao(this.moduleProvider);
    }
}

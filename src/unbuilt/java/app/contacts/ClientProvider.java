package app.contacts;

import io.reactivex.rxjava3.core.Observable;

import subjects.CampaignChangedSubject;

import app.util.function.DaggerFactory;
import app.util.function.DaggerProvider;
import app.util.function.ProviderChecks;

/**
 * Exposes the CampaignChangedSubject from dependencyProvider as an Observable through the module's
 * hideSubject.
 */
public final class ClientProvider implements DaggerFactory {
    private final SyncModule moduleProvider;
    private final DaggerProvider dependencyProvider;

    private ClientProvider(SyncModule syncModule, DaggerProvider dependency) {
        this.moduleProvider = syncModule;
        this.dependencyProvider = dependency;
    }

    public static ClientProvider create(SyncModule syncModule, DaggerProvider dependency) {
        return new ClientProvider(syncModule, dependency);
    }

    /**
     * The subject is passed in, so this method never creates one. The caller decides which subject
     * backs the Observable.
     */
    public static Observable provideClient(SyncModule syncModule, CampaignChangedSubject campaignChangedSubject) {
        return (Observable) ProviderChecks.checkNotNull(syncModule.hideSubject(campaignChangedSubject));
    }

    @Override
    public Observable get() {
        // The subject is pulled from dependencyProvider on every call. A wrong binding fails here
        // with ClassCastException.
        return provideClient(this.moduleProvider, (CampaignChangedSubject) this.dependencyProvider.get());
    }
}

/*
 * A Dagger factory that produces an Observable. Each get() takes a PublishSubject from the second
 * provider, hands it to SyncModule.hideSubject, and null-checks the result. The static
 * provideClient does the same work without needing a factory instance.
 */
package app.contacts;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.subjects.PublishSubject;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Preconditions;

public final class ClientProvider implements Factory {
    private final SyncModule moduleProvider;
    private final Provider dependencyProvider;

    private ClientProvider(SyncModule syncModule, Provider dependency) {
        this.moduleProvider = syncModule;
        this.dependencyProvider = dependency;
    }

    public static ClientProvider create(SyncModule syncModule, Provider dependency) {
        return new ClientProvider(syncModule, dependency);
    }

    public static Observable provideClient(SyncModule syncModule, PublishSubject campaignChangedSubject) {
        return Preconditions.checkNotNullFromProvides(syncModule.hideSubject(campaignChangedSubject));
    }

    @Override
    public Observable get() {
        // The raw provider is cast to PublishSubject, so any other type throws ClassCastException
        // here. A null from hideSubject throws NullPointerException inside
        // checkNotNullFromProvides.
        return provideClient(this.moduleProvider, (PublishSubject) this.dependencyProvider.get());
    }
}

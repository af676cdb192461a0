/*
 * A Dagger factory that builds SyncContactLists by a plain constructor call. It keeps three raw
 * providers, and each get() reads one value from each, casts it, and passes them through
 * newInstance. Unlike the module-backed factories beside it, it takes no SyncModule and does no
 * null check on the result.
 */
package app.contacts;

import app.provider.Preference;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.contacts3.GetContactListsUseCase;
import app.contacts3.ListConsumer;

public final class SyncWorkerProvider implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider thirdProvider;

    private SyncWorkerProvider(Provider dependencyA, Provider dependencyB, Provider dependencyC) {
        this.firstProvider = dependencyA;
        this.secondProvider = dependencyB;
        this.thirdProvider = dependencyC;
    }

    public static SyncWorkerProvider create(Provider dependencyA, Provider dependencyB, Provider dependencyC) {
        return new SyncWorkerProvider(dependencyA, dependencyB, dependencyC);
    }

    /**
     * Arguments go to the SyncContactLists constructor in the order Preference, GetContactListsUseCase,
     * ListConsumer.
     */
    public static SyncContactLists newInstance(Preference preferenceA, GetContactListsUseCase contactFilterB, ListConsumer listConsumerC) {
        return new SyncContactLists(preferenceA, contactFilterB, listConsumerC);
    }

    @Override
    public SyncContactLists get() {
        // Each call yields a new SyncContactLists, since newInstance always runs new. A provider
        // returning the wrong type fails here with ClassCastException.
        return newInstance((Preference) this.firstProvider.get(), (GetContactListsUseCase) this.secondProvider.get(), (ListConsumer) this.thirdProvider.get());
    }
}

package app.contacts;

import app.provider.Preference;

import app.util.function.DaggerFactory;
import app.util.function.DaggerProvider;

import app.contacts3.ContactFilter;
import app.contacts3.ListConsumer;

/**
 * Builds a new SyncContactLists on every get(). This class caches nothing.
 */
public final class SyncWorkerProvider implements DaggerFactory {
    private final DaggerProvider firstProvider;
    private final DaggerProvider secondProvider;
    private final DaggerProvider thirdProvider;

    private SyncWorkerProvider(DaggerProvider dependencyA, DaggerProvider dependencyB, DaggerProvider dependencyC) {
        this.firstProvider = dependencyA;
        this.secondProvider = dependencyB;
        this.thirdProvider = dependencyC;
    }

    public static SyncWorkerProvider create(DaggerProvider dependencyA, DaggerProvider dependencyB, DaggerProvider dependencyC) {
        return new SyncWorkerProvider(dependencyA, dependencyB, dependencyC);
    }

    /**
     * Arguments go to the SyncContactLists constructor in the order Preference, ContactFilter,
     * ListConsumer.
     */
    public static SyncContactLists newInstance(Preference preferenceA, ContactFilter contactFilterB, ListConsumer listConsumerC) {
        return new SyncContactLists(preferenceA, contactFilterB, listConsumerC);
    }

    @Override
    public SyncContactLists get() {
        // Providers must be wired in that same order. A mismatch fails with ClassCastException
        // here, not in create().
        return newInstance((Preference) this.firstProvider.get(), (ContactFilter) this.secondProvider.get(), (ListConsumer) this.thirdProvider.get());
    }
}

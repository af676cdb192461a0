/*
 * A Dagger factory for a BulkActivityPoller. Each get() pulls one value from each of four raw
 * providers and casts them to Preference, Initializer, NameLookupProviderAlt and
 * ActivityVisibilityTracker, in that order. It then passes them with the stored SyncModule through
 * provideService to createBulkActivitySync. Every get() repeats all four lookups and the module
 * call, and nothing is cached here.
 */
package app.contacts;

import app.provider.Preference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.contacts3.NameLookupProviderAlt;

import app.lifecycle.ActivityVisibilityTracker;

import bulk.activity.BulkActivityPoller;

public final class ServiceProvider implements Factory<BulkActivityPoller> {
    private final SyncModule moduleProvider;
    private final Provider firstDependency;
    private final Provider secondDependency;
    private final Provider thirdDependency;
    private final Provider fourthDependency;

    /**
     * The providers must arrive in the same order as provideService's parameters. The fields are
     * raw Provider types, so a swapped pair still compiles and then fails with ClassCastException
     * at the matching cast in get().
     */
    private ServiceProvider(SyncModule syncModule, Provider dependencyA, Provider dependencyB, Provider dependencyC, Provider dependencyD) {
        this.moduleProvider = syncModule;
        this.firstDependency = dependencyA;
        this.secondDependency = dependencyB;
        this.thirdDependency = dependencyC;
        this.fourthDependency = dependencyD;
    }

    public static ServiceProvider create(SyncModule syncModule, Provider dependencyA, Provider dependencyB, Provider dependencyC, Provider dependencyD) {
        return new ServiceProvider(syncModule, dependencyA, dependencyB, dependencyC, dependencyD);
    }

    /**
     * The module's result goes through Preconditions.checkNotNullFromProvides. That puts a
     * null check between SyncModule and every consumer of the poller.
     */
    public static BulkActivityPoller provideService(SyncModule syncModule, Preference preferenceA, Initializer initializerB, NameLookupProviderAlt nameLookupProviderAltC, ActivityVisibilityTracker activityVisibilityTrackerD) {
        return Preconditions.checkNotNullFromProvides(syncModule.createBulkActivitySync(preferenceA, initializerB, nameLookupProviderAltC, activityVisibilityTrackerD));
    }

    @Override
    public BulkActivityPoller get() {
        // The four lookups run left to right before provideService starts. A failure or bad cast
        // in any of them stops the poller from being built.
        return provideService(this.moduleProvider, (Preference) this.firstDependency.get(), (Initializer) this.secondDependency.get(), (NameLookupProviderAlt) this.thirdDependency.get(), (ActivityVisibilityTracker) this.fourthDependency.get());
    }
}

/*
 * A Dagger factory that gets a PublishSubject from SyncModule.createStatusSubject and null-checks
 * it. No instance is kept here, so every get() calls the module again.
 */
package app.contacts;

import io.reactivex.rxjava3.subjects.PublishSubject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DaoProvider implements Factory {
    private final SyncModule moduleProvider;

    private DaoProvider(SyncModule syncModule) {
        this.moduleProvider = syncModule;
    }

    public static DaoProvider create(SyncModule syncModule) {
        return new DaoProvider(syncModule);
    }

    public static PublishSubject provideDao(SyncModule syncModule) {
        return Preconditions.checkNotNullFromProvides(syncModule.createStatusSubject());
    }

    @Override
    public PublishSubject get() {
        return provideDao(this.moduleProvider);
    }
}

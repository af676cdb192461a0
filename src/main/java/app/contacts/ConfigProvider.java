/*
 * A Dagger factory whose get() asks SyncModule.createSubject for a PublishSubject and null-checks
 * it. Each get() calls the module again, so whether callers share one subject depends on what
 * createSubject returns.
 */
package app.contacts;

import io.reactivex.rxjava3.subjects.PublishSubject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProvider implements Factory {
    private final SyncModule moduleProvider;

    private ConfigProvider(SyncModule syncModule) {
        this.moduleProvider = syncModule;
    }

    public static ConfigProvider create(SyncModule syncModule) {
        return new ConfigProvider(syncModule);
    }

    public static PublishSubject provideConfig(SyncModule syncModule) {
        return Preconditions.checkNotNullFromProvides(syncModule.createSubject());
    }

    @Override
    public PublishSubject get() {
        return provideConfig(this.moduleProvider);
    }
}

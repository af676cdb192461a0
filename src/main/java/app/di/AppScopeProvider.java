/*
 * Dagger factory for the app-wide coroutine scope. It needs no inputs, so create() returns one
 * lazily made holder instance. Every get() returns AppModule's single appScope property, so all
 * injections share one scope and its SupervisorJob.
 */
package app.di;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppScopeProvider implements Factory {
    public static AppScopeProvider create() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This returns the CoroutineScope from AppModule.getAppScope.
     */
    public static CoroutineScope provideAppScope() {
        return (CoroutineScope) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.getAppScope());
    }

    @Override
    public CoroutineScope get() {
        return provideAppScope();
    }

    private abstract static class SingletonHolder {
        static final AppScopeProvider INSTANCE = new AppScopeProvider();
    }
}

/*
 * Zero-dependency Dagger factory for the CalmeliaParameterStore from
 * AppModule.INSTANCE.provideCalmeliaParameterStoreSource; create returns the SingletonHolder
 * instance, and each get() calls the module again, with a null result raising
 * NullPointerException.
 */
package app.di;

import app.calmelia.CalmeliaParameterStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulerProvider implements Factory {
    public static SchedulerProvider create() {
        return SingletonHolder.INSTANCE;
    }

    public static CalmeliaParameterStore provideScheduler() {
        return (CalmeliaParameterStore) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCalmeliaParameterStoreSource());
    }

    @Override
    public CalmeliaParameterStore get() {
        return provideScheduler();
    }

    private abstract static class SingletonHolder {
        static final SchedulerProvider INSTANCE = new SchedulerProvider();
    }
}

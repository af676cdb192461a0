/*
 * Zero-dependency Dagger factory returning the BoxKt from AppModule.INSTANCE.provideUtils; create
 * shares one instance through SingletonHolder, and every get() repeats the module call with its
 * null check.
 */
package app.di;

import app.lifecycle.BoxKt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsRepositoryProvider implements Factory {
    public static SettingsRepositoryProvider create() {
        return SingletonHolder.INSTANCE;
    }

    public static BoxKt provideSettingsRepository() {
        return (BoxKt) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUtils());
    }

    @Override
    public BoxKt get() {
        return provideSettingsRepository();
    }

    private abstract static class SingletonHolder {
        static final SettingsRepositoryProvider INSTANCE = new SettingsRepositoryProvider();
    }
}

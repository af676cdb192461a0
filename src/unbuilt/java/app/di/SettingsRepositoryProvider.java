package app.di;

import app.lifecycle.BoxKt;

import lx.d_2;
import lx.f_2;

/**
 * This provider has no inputs, so one shared instance from SingletonHolder serves all callers.
 */
public final class SettingsRepositoryProvider implements d_2 {
    public static SettingsRepositoryProvider create() {
        return SingletonHolder.INSTANCE;
    }

    public static BoxKt provideSettingsRepository() {
        return (BoxKt) f_2.e(AppModule.INSTANCE.provideUtils());
    }

    @Override
    public BoxKt get() {
        return provideSettingsRepository();
    }

    /**
     * The holder defers creating INSTANCE until create() first touches it.
     */
    private abstract static class SingletonHolder {
        static final SettingsRepositoryProvider INSTANCE = new SettingsRepositoryProvider();
    }
}

package app.di;

import app.calmelia.CalmeliaParameterStore;

import lx.d_2;
import lx.f_2;

/**
 * The provider is stateless, so one instance is shared, but each get() still calls AppModule
 * afresh.
 */
public final class SchedulerProvider implements d_2 {
    public static SchedulerProvider create() {
        return SingletonHolder.INSTANCE;
    }

    public static CalmeliaParameterStore provideScheduler() {
        return (CalmeliaParameterStore) f_2.e(AppModule.INSTANCE.provideCalmeliaParameterStoreSource());
    }

    @Override
    public CalmeliaParameterStore get() {
        return provideScheduler();
    }

    private abstract static class SingletonHolder {
        static final SchedulerProvider INSTANCE = new SchedulerProvider();
    }
}

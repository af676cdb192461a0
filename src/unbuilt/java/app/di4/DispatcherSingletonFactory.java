/*
 * Supplies an AppScope from AppModule.instance.provideCoroutineScope. It needs no inputs, so
 * getInstance hands out one shared factory.
 */
package app.di4;

import coroutines.AppScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DispatcherSingletonFactory implements Factory {

    public static DispatcherSingletonFactory getInstance() {
        return Holder.instance;
    }

    public static AppScope provideDispatcher() {
        return (AppScope) Preconditions.checkNotNullFromProvides(AppModule.instance.provideCoroutineScope());
    }

    @Override
    public AppScope get() {
        return provideDispatcher();
    }

    /**
     * The holder is initialised only on first access, so the JVM's class-initialisation rules
     * create the shared instance lazily and once.
     */
    private abstract static class Holder {
        static final DispatcherSingletonFactory instance = new DispatcherSingletonFactory();
    }
}

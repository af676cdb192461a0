/*
 * A Dagger factory that turns a WorkerInjector.Factory, taken from its provider on each get(),
 * into a WorkerInjector through SyncModule.createFromFactory.
 */
package app.contacts;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WorkerInjectorProvider implements Factory<WorkerInjector> {
    private final SyncModule moduleProvider;
    private final Provider dependencyProvider;

    private WorkerInjectorProvider(SyncModule syncModule, Provider dependency) {
        this.moduleProvider = syncModule;
        this.dependencyProvider = dependency;
    }

    public static WorkerInjectorProvider create(SyncModule syncModule, Provider dependency) {
        return new WorkerInjectorProvider(syncModule, dependency);
    }

    /**
     * The module's result goes through Preconditions.checkNotNullFromProvides.
     */
    public static WorkerInjector provideWorkerInjector(SyncModule syncModule, WorkerInjector.Factory factory) {
        return Preconditions.checkNotNullFromProvides(syncModule.createFromFactory(factory));
    }

    @Override
    public WorkerInjector get() {
        // The cast to WorkerInjector.Factory throws ClassCastException if the raw provider returns
        // another type. A null from the module surfaces as NullPointerException.
        return provideWorkerInjector(this.moduleProvider, (WorkerInjector.Factory) this.dependencyProvider.get());
    }
}

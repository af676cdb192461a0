package app.contacts;

import app.util.function.DaggerFactory;
import app.util.function.DaggerProvider;
import app.util.function.ProviderChecks;

/**
 * Turns a WorkerInjector.Factory into a WorkerInjector through SyncModule.createFromFactory on
 * each get().
 */
public final class WorkerInjectorProvider implements DaggerFactory {
    private final SyncModule moduleProvider;
    private final DaggerProvider dependencyProvider;

    private WorkerInjectorProvider(SyncModule syncModule, DaggerProvider dependency) {
        this.moduleProvider = syncModule;
        this.dependencyProvider = dependency;
    }

    public static WorkerInjectorProvider create(SyncModule syncModule, DaggerProvider dependency) {
        return new WorkerInjectorProvider(syncModule, dependency);
    }

    /**
     * The module's result goes through ProviderChecks.checkNotNull before the cast to
     * WorkerInjector.
     */
    public static WorkerInjector provideWorkerInjector(SyncModule syncModule, WorkerInjector.Factory factory) {
        return (WorkerInjector) ProviderChecks.checkNotNull(syncModule.createFromFactory(factory));
    }

    @Override
    public WorkerInjector get() {
        // dependencyProvider must yield a WorkerInjector.Factory, or the cast throws
        // ClassCastException.
        return provideWorkerInjector(this.moduleProvider, (WorkerInjector.Factory) this.dependencyProvider.get());
    }
}

/*
 * Dagger factory for WorkManager: get() resolves the Application from the wrapped Provider and
 * passes it to provideWorkManager, which delegates to AppModule and rejects a null result.
 */
package app.di;

import android.app.Application;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WorkManagerProvider implements Factory {
    private final Provider applicationProvider;

    private WorkManagerProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static WorkManagerProvider create(Provider applicationProvider) {
        return new WorkManagerProvider(applicationProvider);
    }

    /**
     * This returns the WorkManager from provideWorkManager, and AppModule is called again on every get().
     */
    public static WorkManager provideWorkManager(Application application) {
        // checkNotNullFromProvides throws a NullPointerException if AppModule returns null;
        // otherwise the result is cast to WorkManager.
        return (WorkManager) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideWorkManager(application));
    }

    @Override
    public WorkManager get() {
        return provideWorkManager((Application) applicationProvider.get());
    }
}

package app.contacts

import a00.b_2
import app.contacts3.NameLookupProviderAlt
import app.lifecycle.ActivityVisibilityTracker
import app.provider.Preference
import bulk.activity.BulkActivityPoller
import dagger.Module
import dagger.Provides
import javax.inject.Named
import xy.o_2

@Module
class SyncModule {
    @Provides
    fun createBulkActivitySync(
        @StatefulPref(scope = StatefulDataScopeImpl.SYNC) pendingBulkActivities: Preference<PendingBulkActivities>,
        syncManager: Initializer,
        getBulkActivityStatusUseCase: NameLookupProviderAlt,
        applicationStatusObserver: ActivityVisibilityTracker
    ) = BulkActivityPoller(
        pendingBulkActivities,
        syncManager,
        getBulkActivityStatusUseCase,
        applicationStatusObserver
    )

    /**
     * Unscoped, so each injection point receives its own new instance.
     */
    @Provides
    @Named("always")
    fun createSubject(): b_2<Unit> = b_2.f1()

    /**
     * Receives a fresh "always" instance, so the result is unrelated to other injected "always"
     * subjects.
     */
    @Provides
    @Named("always")
    fun hideSubject(
        @Named("always") subject: b_2<Unit>
    ): o_2<Unit> =
        subject.b0()

    /**
     * Unqualified, so it is kept apart from the "always" binding of the same type.
     */
    @Provides
    fun createStatusSubject(): b_2<Unit> = b_2.f1()

    @Provides
    fun createFromFactory(factory: BatchProcessorWorker.Factory): BatchProcessorWorker {
        return factory.create()
    }
}

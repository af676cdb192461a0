/*
 * Dagger module that builds the bulk-activity poller from injected collaborators and supplies the
 * Rx subjects and the worker injector.
 */
package app.contacts

import app.contacts3.NameLookupProviderAlt
import app.lifecycle.ActivityVisibilityTracker
import app.provider.Preference
import bulk.activity.BulkActivityPoller
import dagger.Module
import dagger.Provides
import javax.inject.Named
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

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
     * Has no scope annotation, so each injection point gets a new PublishSubject, and the hidden
     * observable below wraps whichever instance it receives.
     */
    @Provides
    @Named("always")
    fun createSubject(): PublishSubject<Unit> = PublishSubject.create()

    @Provides
    @Named("always")
    fun hideSubject(
        @Named("always") subject: PublishSubject<Unit>
    ): Observable<Unit> =
        subject.hide()

    @Provides
    fun createStatusSubject(): PublishSubject<Unit> = PublishSubject.create()

    @Provides
    fun createFromFactory(factory: WorkerInjector.Factory): WorkerInjector {
        return factory.create()
    }
}

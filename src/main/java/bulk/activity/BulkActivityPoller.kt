/*
 * Keeps a persisted list of pending bulk contact activities and publishes success or failure
 * outcomes for them on statusStream. Adding an entry, or the app coming to the foreground, starts
 * a single status check ten seconds later, as long as something is pending. That check queries
 * every pending id at once. Entries that reach COMPLETED or FAILED are removed and trigger
 * syncManager.initialize(). When the chain finishes, or the app goes to the background,
 * resetPolling clears it so the next add or foreground event can schedule another.
 */
package bulk.activity

import app.account.ContactAction
import app.contacts.Initializer
import app.contacts3.NameLookupProviderAlt
import app.lifecycle.ActivityVisibilityTracker
import app.lifecycle.ApplicationStatusEvent
import app.provider.Preference
import app.util2.AppLog
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.melvevex.account.PendingBulkActivity
import com.melvevex.appgateway.contacts.Activity
import com.melvevex.appgateway.contacts.Activity.ActivityState
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

class BulkActivityPoller(
    private val pendingBulkActivities: Preference<@JvmSuppressWildcards List<PendingBulkActivity>>,
    private val syncManager: Initializer,
    private val getBulkActivityStatus: NameLookupProviderAlt,
    applicationStatusObserver: ActivityVisibilityTracker,
    private val backgroundScheduler: Scheduler = Schedulers.io()
) {

    /**
     * Delay before the one check each startPolling schedules. Observable.timer fires once, so this
     * is not a repeating period.
     */
    private val pollIntervalSeconds: Long = 10 // 10s

    private val applicationStatusObserver = applicationStatusObserver
    /**
     * hide() exposes only the Observable side, so outside code cannot push outcomes. As a
     * PublishRelay it delivers only outcomes emitted after a subscriber joins.
     */
    private val statusSubject = PublishRelay.create<BulkActivityOutcome>()
    val statusStream: Observable<BulkActivityOutcome> = statusSubject.hide()

    /**
     * True while a timer chain is scheduled or running. getAndSet in startPolling lets only one
     * caller start a chain, and resetPolling sets it back to false.
     */
    private val pollScheduled = AtomicBoolean(false)
    private var disposables = CompositeDisposable()
    /**
     * Holds the foreground subscription made in init. It is kept apart from disposables so that
     * resetPolling's clear leaves it in place.
     */
    private val foregroundDisposables = CompositeDisposable()

    sealed class BulkActivityOutcome {
        data class BulkActivitySucceeded(
            val result: Activity,
            val type: ContactAction,
            val displayName: String,
            val count: Int?
        ) : BulkActivityOutcome()

        data class BulkActivityFailed(val activity: PendingBulkActivity) : BulkActivityOutcome()
    }

    /**
     * Only foreground events pass the filter, so each time the app becomes active startPolling is
     * tried again. It still does nothing when the list is empty or a chain is already scheduled.
     */
    init {
        applicationStatusObserver.stateObservable
            .filter(this::isForeground)
            .subscribe(this::onForegroundChanged)
            .addTo(foregroundDisposables)
    }

    /**
     * Synchronized with removePendingActivity so their read-modify-write steps on the preference
     * cannot interleave. A duplicate id is not stored again, but startPolling is still called.
     */
    @Synchronized
    fun addPendingActivity(pendingActivity: PendingBulkActivity) {
        var currentPending = pendingBulkActivities.get()
        val existing = currentPending.find { it.id == pendingActivity.id }
        if (true == (existing == null)) {
            currentPending = currentPending.toMutableList()
            currentPending.add(pendingActivity)
            pendingBulkActivities.set(currentPending)
        }
        startPolling()
    }

    /**
     * Removes only the first entry with a matching id and does nothing when none matches. The
     * stored list is replaced by a modified copy.
     */
    @Synchronized
    private fun removePendingActivity(activity: PendingBulkActivity) {
        var currentPending = pendingBulkActivities.get()
        val existing = currentPending.indexOfFirst { it.id == activity.id }
        if (existing != -1) {
            currentPending = currentPending.toMutableList()
            currentPending.removeAt(existing)
            pendingBulkActivities.set(currentPending)
        }
    }

    private fun isForeground(it: ApplicationStatusEvent) = it.isApplicationActive

    private fun onForegroundChanged(it: ApplicationStatusEvent?) = startPolling()

    private fun isBackground(it: ApplicationStatusEvent) = !it.isApplicationActive

    /**
     * The && short-circuits, so an empty list never sets the flag. takeUntil ends the chain as
     * soon as a background event arrives.
     */
    fun startPolling() {
        if (pendingBulkActivities.get().isNotEmpty()
            && !pollScheduled.getAndSet(true)) {
            Observable.timer(pollIntervalSeconds, TimeUnit.SECONDS, backgroundScheduler)
                .flatMap(::fetchStatuses).takeUntil(applicationStatusObserver.stateObservable.filter(::isBackground))
                .doFinally { resetPolling() }
                .subscribe(statusSubject)
                .addTo(disposables)
        }
    }

    /**
     * clear disposes the current chain but leaves the container usable for the next one, then the
     * flag reopens startPolling.
     */
    fun resetPolling() {
        disposables.clear()
        pollScheduled.set(false)
    }

    /**
     * The timer tick value is ignored. The list is read again after the delay, because entries may
     * have been removed in the meantime; if none remain, this resets and completes empty.
     */
    private fun fetchStatuses(it: Long): Observable<BulkActivityOutcome> {
        if (pendingBulkActivities.get().isEmpty()) {
            resetPolling()
            return Observable.empty()
        }
        return Observable.merge(pendingBulkActivities.get().map {
            observeActivityStatus(it)
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun observeActivityStatus(activity: PendingBulkActivity): Observable<BulkActivityOutcome> {
        // The lookup's return value is cast to Single<Result<Activity>> and subscribed on
        // backgroundScheduler. Errors are logged, then passed on into the merge.
        return (getBulkActivityStatus(activity.id) as Single<Result<Activity>>).subscribeOn(backgroundScheduler).flatMapObservable {
                return@flatMapObservable handleActivityStatus(activity, it)
            }.doOnError(::logStatusError)
    }

    private fun handleActivityStatus(
        activity: PendingBulkActivity,
        result: Result<Activity>
    ): Observable<BulkActivityOutcome> {
        // Only a successful Result holding a non-null Activity is handled. Anything else emits
        // nothing and leaves the entry pending for a later check.
        return result.getOrNull()?.takeIf { result.isSuccess }?.let { response ->
            if ((response.state == ActivityState.COMPLETED) || (response.state == ActivityState.FAILED)) {
                removePendingActivity(activity)
                syncManager.initialize()
            }
            return@let when (response.state) {
                ActivityState.COMPLETED -> {
                    // For example, itemsTotalCount 5 gives 4, while null or 0 falls back to
                    // activity.count, then 0. Long values outside Int range wrap on toInt.
                    Observable.just(BulkActivityOutcome.BulkActivitySucceeded(response, activity.type, activity.displayName,
                        // Reported total minus one when positive, otherwise the pending activity's own count
                        when {(response.status.itemsTotalCount ?: 0L) > 0L -> (response.status.itemsTotalCount!! - 1L)
                        else -> (activity.count ?: 0)
                        }.toInt()
                    ))
                }
                // Emits the stored pending entry, not the response.
                ActivityState.FAILED -> {
                    Observable.just(BulkActivityOutcome.BulkActivityFailed(activity))
                }
                else -> {
                    Observable.empty()
                }
            }
        } ?: Observable.empty()
    }

    private fun logStatusError(it: Throwable?) {
        AppLog.logErrorWithException(it, "Failed to get activity status")
    }
}

/*
 * Coordinates the account, contact-list and library syncs and reports their progress. Change
 * events from the constructor subjects restart contact-list or library syncs after a 500 ms delay,
 * while each sync's observeDistinctChanges stream feeds a relay. The create* builders subscribe on
 * a shared eight-thread pool; those that touch a NavSection add it to pendingSyncs on subscribe
 * and remove it when they end, and each change is published as a copy. The running flag marks a
 * full sync in progress, blocks account and usage syncs meanwhile and decides whether stop()
 * disposes anything.
 */
package app.account.sync

import app.changeevent.ChangeEvent
import app.contacts.Initializer
import app.contacts.SyncContactLists
import app.util2.AppLog
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.TreeSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class SyncManager internal constructor(
        private val accountInfoSync: AccountSyncUseCase,
        private val contactListSync: SyncContactLists,
        private val contactListChangedSubject: PublishSubject<ChangeEvent>,
        private val libraryChangedSubject: Observable<ChangeEvent>,
        private val fileSync: LibraryFilesSync,
        private val folderSync: FolderSync,
        private val libraryInfoSync: LibraryInfoSync
) : Initializer {

    private val accountActiveSubject = BehaviorRelay.createDefault(false)
    private val fileActiveSubject = BehaviorRelay.createDefault(false)
    private val folderActiveSubject = BehaviorRelay.createDefault(false)
    private val contactListActiveSubject = BehaviorRelay.createDefault(false)
    /**
     * Fed only from the file, folder and library-info flags, true while at least one is true;
     * combineLatest gives it nothing beyond the false default until all three have emitted.
     */
    private val anySyncActiveSubject = BehaviorRelay.createDefault(false)
    /**
     * These are the sections whose sync is in progress, kept sorted. Every change pushes a copy
     * of it to syncStateSubject.
     */
    private val pendingSyncs = TreeSet<NavSection>()
    /**
     * Created without a value, so syncStateChanges subscribers receive nothing until the first
     * mark, unmark or full-sync ending.
     */
    private val syncStateSubject = BehaviorRelay.create<TreeSet<NavSection>>()
    private val disposables = CompositeDisposable()
    private val running = AtomicBoolean(false)
    /**
     * Holds the init-time listeners, kept apart from disposables so stop() never drops them.
     */
    private val subscriptions = CompositeDisposable()

    val syncStateChanges: Observable<TreeSet<NavSection>>
        get() = syncStateSubject.hide()

    val activeChanges: Observable<Boolean>
        get() = anySyncActiveSubject.hide()

    init {
        val delayCalm = 500L

        // Consecutive equal events are dropped and each remaining one is handled 500 ms later; a
        // contact-list event restarts the contact-list sync through initialize, a library event
        // starts syncLibraryData.
        contactListChangedSubject.distinctUntilChanged().delay(delayCalm, TimeUnit.MILLISECONDS).subscribe { onContactListChanged(it) }.addTo(subscriptions)
        libraryChangedSubject.distinctUntilChanged().delay(delayCalm, TimeUnit.MILLISECONDS).subscribe { onLibraryChanged() }.addTo(subscriptions)
        contactListSync.observeDistinctChanges().distinctUntilChanged().subscribe(contactListActiveSubject).addTo(subscriptions)
        Observable.combineLatest(fileSync.observeDistinctChanges(), folderSync.observeDistinctChanges(), libraryInfoSync.observeDistinctChanges()) { fileSyncActive: Boolean, folderSyncActive: Boolean, libraryInfoSyncActive: Boolean ->
            fileSyncActive || folderSyncActive || libraryInfoSyncActive
        }.distinctUntilChanged().subscribe(anySyncActiveSubject).addTo(subscriptions)
        accountInfoSync.observeDistinctChanges().subscribe(accountActiveSubject).addTo(subscriptions)
    }

    private fun onContactListChanged(event: ChangeEvent) {
        initialize()
    }

    fun onLibraryChanged() {
        syncLibraryData()
    }

    private fun createAccountSync() =
        accountInfoSync
            .syncAccount(scheduler)
            .subscribeOn(scheduler)
            .doOnSubscribe { }
            .doOnDispose { }
            .doOnTerminate { }

    /**
     * Runs the same contact-list build as createContactSync but marks no section; an error becomes
     * a single false so subscribers see no failure.
     */
    private fun createContactListSync() =
            contactListSync.buildSync(null)
                    .subscribeOn(scheduler)
                    .onErrorResumeWith { _ ->
                        AppLog.warn("++++ Contact Lists sync task failed with error ++++")
                        Observable.just(false)
                    }
                    .doOnSubscribe { }
                    .doOnDispose { }
                    .doOnTerminate { }

    private fun createContactSync() =
        contactListSync
            .buildSync(null)
            .subscribeOn(scheduler)
            .onErrorResumeWith { _ ->
                AppLog.warn("++++ Contacts sync tasks failed with error ++++")
                Observable.just(false)
            }
            .doOnSubscribe { markSynced(NavSection.CONTACTS) }
            .doOnDispose { unmarkSynced(NavSection.CONTACTS) }
            .doOnTerminate { unmarkSynced(NavSection.CONTACTS) }

    /**
     * Runs file, folder and library-info syncs together on the pool; an error from one is held
     * until the others finish, then replaced by a single false. LIBRARY stays in pendingSyncs from
     * subscription until the merged stream ends or is disposed.
     */
    private fun createLibrarySync() =
            Observable.mergeDelayError(
                    fileSync.sync(null).subscribeOn(scheduler),
                    folderSync.syncFolders(null).subscribeOn(scheduler),
                    libraryInfoSync.syncLibraryInfo(null).subscribeOn(scheduler))
                    .subscribeOn(scheduler)
                    .onErrorResumeWith { _ ->
                        AppLog.warn("#### Library sync tasks failed with error ####")
                        Observable.just(false)
                    }
                    .doOnSubscribe { markSynced(NavSection.LIBRARY) }
                    .doOnDispose { unmarkSynced(NavSection.LIBRARY) }
                    .doOnTerminate { unmarkSynced(NavSection.LIBRARY) }

    /**
     * Locked because the hooks run on pool threads; a null or already present section changes
     * nothing and publishes nothing, so subscribers see only real changes, each as a fresh copy
     * that later edits of the set cannot alter.
     */
    private fun markSynced(section: NavSection?) {
        try {
            synchronized(pendingSyncs) {
                if (section != null && pendingSyncs.add(section)) {
                    syncStateSubject.accept(TreeSet(pendingSyncs))
                }
            }
        } catch (e: NullPointerException) {
            AppLog.error(e, "Unexpected NPE")
        }
    }

    /**
     * Both the dispose and terminate hooks call this; a section already removed returns false and
     * is not published again.
     */
    private fun unmarkSynced(section: NavSection?) {
        try {
            synchronized(pendingSyncs) {
                if (section != null && pendingSyncs.remove(section)) {
                    syncStateSubject.accept(TreeSet(pendingSyncs))
                }
            }
        } catch (e: NullPointerException) {
            AppLog.error(e, "Unexpected NPE")
        }
    }

    /** [onSynced] runs once the account sync has ended (the account's data it could fetch is stored). */
    fun startAccountSync(onSynced: () -> Unit = {}) {
        // Skipped while a full sync runs or the account sync's own value is true; onSynced is
        // called for each item the account sync emits, not on error.
        if (!running.get() && !accountInfoSync.getCurrentValue())
            disposables.add(
                    createAccountSync()
                            .subscribe { onSynced() }
            )
    }

    // Runs account, contact and library syncs in parallel; delayErrors lets every sync finish before an error surfaces.
    fun startFullSync(delayErrors: Boolean) {
        // getAndSet claims the flag atomically, so of two concurrent calls only the first builds
        // the merge.
        if (running.getAndSet(true)) {
            return
        }
        val startTime = longArrayOf(0L)
        // Contact and library streams already turn errors into false, so only an account-sync
        // error reaches this merge: merge then disposes the other syncs at once, mergeDelayError
        // lets them finish first.
        val syncs = if (delayErrors) {
            Observable.mergeDelayError(
                    createAccountSync().subscribeOn(Schedulers.io()),
                    createContactSync().subscribeOn(Schedulers.io()),
                    createLibrarySync().subscribeOn(Schedulers.io()))
        } else {
            Observable.merge(
                    createAccountSync().subscribeOn(Schedulers.io()),
                    createContactSync().subscribeOn(Schedulers.io()),
                    createLibrarySync().subscribeOn(Schedulers.io()))
        }
        disposables.add(
                syncs
                    .doOnSubscribe { running.set(true); startTime[0] = System.currentTimeMillis() }
                    .doOnDispose { running.set(false); synchronized(pendingSyncs) { pendingSyncs.clear(); syncStateSubject.accept(TreeSet(pendingSyncs)) } }
                    .doOnTerminate {
                        val elapsed = System.currentTimeMillis() - startTime[0]
                        running.set(false)
                        // Clears every marked section, including any marked by a library or usage
                        // sync started separately.
                        synchronized(pendingSyncs) {
                            pendingSyncs.clear()
                            syncStateSubject.accept(TreeSet(pendingSyncs))
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe()
        )
    }

    fun syncLibraryData() {
        // Starts only when none of the three library syncs reports a true value; unlike
        // syncLibraryUsage it ignores the running flag.
        if (!fileSync.getCurrentValue() && !folderSync.getCurrentValue() && !libraryInfoSync.getCurrentValue()) {
            disposables.add(
                    createLibrarySync()
                            .subscribeOn(Schedulers.io())
                            .subscribe()
            )
        }
    }

    fun syncLibraryUsage() {
        if (!running.get()) {
            // Refreshes only the library info, marking LIBRARY while it runs; skipped during a
            // full sync or while any library sync reports true.
            if (!fileSync.getCurrentValue() && !folderSync.getCurrentValue() && !libraryInfoSync.getCurrentValue()) {
                disposables.add(
                        libraryInfoSync
                                .syncLibraryInfo(null)
                                .subscribeOn(scheduler)
                                .onErrorResumeWith { _ ->
                                    AppLog.warn("#### Library Usage Info sync tasks failed with error ####")
                                    Observable.just(false)
                                }
                                .doOnSubscribe { markSynced(NavSection.LIBRARY) }
                                .doOnDispose { unmarkSynced(NavSection.LIBRARY) }
                                .doOnTerminate { unmarkSynced(NavSection.LIBRARY) }
                                .subscribeOn(Schedulers.io())
                                .subscribe()
                )
            }
        }
    }

    override fun initialize() {
        if (contactListSync.getCurrentValue()) return
        disposables.add(
            createContactListSync()
                .subscribeOn(Schedulers.io())
                .subscribe()
        )
    }

    fun stop() {
        // Only during a full sync does this dispose anything, and then it disposes every sync in
        // disposables, including account and library syncs started separately; the full sync's
        // dispose hook resets running.
        if (running.get()) {
            disposables.clear()
        }
    }

    companion object {
        const val threadCount = 8
        private val taskQueue = LinkedBlockingQueue<Runnable>()
        /**
         * One pool shared by every instance: eight threads at most, extra tasks wait in the
         * unbounded queue, and idle threads, core ones included, end after one minute.
         */
        private val executor = ThreadPoolExecutor(threadCount, threadCount, 1L, TimeUnit.MINUTES, taskQueue).apply { allowCoreThreadTimeOut(true) }
        private val scheduler = Schedulers.from(executor)
    }
}

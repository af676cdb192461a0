package app.account.sync

import app.api2.ApiError
import app.library.upload.Block
import app.files.model.FileStatus
import app.files.model.LibraryApi
import app.files.model.SortOption
import app.state.BooleanStateHolder
import app.util2.AppLog
import app.util2.RetryWithBackoff
import com.melvevex.appgateway.library.LibraryFile
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import retrofit2.Response

/**
 * Handles paginated syncing of library files from the library API into the library manager.
 */
internal class LibraryFilesSync(
    private val libraryService: LibraryApi,
    private val libraryManager: Block
) : BooleanStateHolder() {

    /**
     * Shared by all three per-status streams through R0, and emitted into by triggerSync.
     */
    private val triggerSubject = PublishSubject.create<Unit>()

    private val maxRetries = 3
    private val retryDelayMillis = 300

    /**
     * Syncs library files across all statuses (active, deleted, purged) and hands each page
     * to the library manager.
     */
    fun sync(useCase: Scheduler?): Observable<Boolean> {
        // No second sync starts while this holder is busy.
        if (getCurrentValue()) return Observable.empty()

        // Statuses are fetched in the order active, deleted, purged, and every page result is
        // handed to persistFiles.
        return Observable.concat(
            listOf(
                fetchFilesByStatus(FileStatus.Active),
                fetchFilesByStatus(FileStatus.Deleted),
                fetchFilesByStatus(FileStatus.Purged)
            )
        )
            .doOnNext { persistFiles(it) }
            .doOnError { error -> onSyncError(error) }
            .doOnComplete { notifyFalse() }
            .doOnSubscribe { notifySuccess(it) }
            .doOnTerminate { triggerSync(this) }
            .reduce(true) { _, _ -> true }
            .toObservable()
            .onErrorReturn { false }
    }

    /**
     * Fetches files for a single status page by page.
     * Each successful page queues the request for the next one, keyed by the last file's id.
     */
    private fun fetchFilesByStatus(status: FileStatus): Observable<List<LibraryFile>> {
        // Only the first request sorts by added date, newest first. Later requests page by the
        // last file's id instead. Pages hold up to 1000 files, and each request goes through
        // RetryWithBackoff(3, 300).
        val pageSubject: BehaviorSubject<Observable<Response<List<LibraryFile>>>> = BehaviorSubject.createDefault(
            libraryService.getFiles(
                sortBy = SortOption.AddedDateDesc,
                status = status,
                limit = 1000
            ).toObservable().retryWhen(RetryWithBackoff(maxRetries, retryDelayMillis))
        )
        // Each queued page request is pushed back into this subject, so paging goes on until
        // handlePageResponse completes or fails it.
        return pageSubject.flatMap { it }.map { filesPagedResponse ->
            handlePageResponse(filesPagedResponse, pageSubject) { replicationId ->
                libraryService.getFiles(
                    status = status,
                    limit = 1000,
                    offset = replicationId
                ).toObservable()
                    .retryWhen(RetryWithBackoff(maxRetries, retryDelayMillis))
            }
        }.takeUntil(triggerSubject)
    }

    /**
     * Extracts the file list from a paginated API response and queues the next page if there is one.
     * Completes the page subject on 404 or when no file is left, and fails it on other errors.
     */
    private fun handlePageResponse(
        response: Response<List<LibraryFile>>,
        pageSubject: BehaviorSubject<Observable<Response<List<LibraryFile>>>>,
        fetchNext: (Int) -> Observable<Response<List<LibraryFile>>>
    ): List<LibraryFile> {
        if (response.isSuccessful) {
            // The last file's id is the cursor for the next page. A missing or empty body ends
            // paging.
            val nextReplicationId = response.body()?.lastOrNull()?.id
            return if (nextReplicationId != null) {
                pageSubject.onNext(fetchNext(nextReplicationId.toInt()))
                response.body() ?: emptyList()
            } else {
                pageSubject.onComplete()
                emptyList()
            }
        }

        // A 404 ends the list without an error. Any other failure fails the subject and with it
        // this status's stream.
        return if (response.code() != 404) {
            AppLog.error("Failed to get a page of files: $response")
            pageSubject.onError(ApiError.GeneralError(response.message(), response.code()))
            emptyList()
        } else {
            pageSubject.onComplete()
            emptyList()
        }
    }

    private fun persistFiles(files: List<LibraryFile>) {
        libraryManager.onFilesChanged(files)
        files.size
    }

    private fun onSyncError(error: Throwable) {
        AppLog.logErrorWithException(error, "💾 Sync FILES - Error: $error")
        notifyFalse()
    }

    private fun notifyFalse() = getSubject().onNext(false)

    private fun notifySuccess(disposable: Disposable) = getSubject().onNext(true)

    private fun triggerSync(sync: LibraryFilesSync) {
        sync.triggerSubject.onNext(Unit)
    }
}

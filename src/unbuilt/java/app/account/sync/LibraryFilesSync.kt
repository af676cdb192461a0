package app.account.sync

import a00.a_2
import a00.b_2
import app.api2.ApiError
import app.library.upload.Block
import app.files.model.FileStatus
import app.files.model.LibraryApi
import app.files.model.SortOption
import app.state.BooleanStateHolder
import app.util2.AppLog
import app.util2.RetryWithBackoff
import com.melvevex.appgateway.library.LibraryFile
import u80.x_2
import xy.o_2
import xy.s_2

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
    private val triggerSubject = b_2.f1<Unit>()

    private val maxRetries = 3
    private val retryDelayMillis = 300

    /**
     * Syncs library files across all statuses (active, deleted, purged) and hands each page
     * to the library manager.
     */
    fun sync(useCase: s_2): o_2<Boolean> {
        // No second sync starts while this holder is busy.
        if (isBusy) return o_2.K()

        // Statuses are fetched in the order active, deleted, purged, and every page result is
        // handed to persistFiles.
        return yz.b_2.b(
            listOf(
                fetchFilesByStatus(FileStatus.Active),
                fetchFilesByStatus(FileStatus.Deleted),
                fetchFilesByStatus(FileStatus.Purged)
            )
        )
            .G { persistFiles(it) }
            .E { error -> onSyncError(error) }
            .B { notifyFalse() }
            .H { notifySuccess(it) }
            .I { triggerSync(this) }
            .w0(true) { _, _ -> true }
            .F()
            .u0 { false }
    }

    /**
     * Fetches files for a single status page by page.
     * Each successful page queues the request for the next one, keyed by the last file's id.
     */
    private fun fetchFilesByStatus(status: FileStatus): o_2<List<LibraryFile>> {
        // Only the first request sorts by added date, newest first. Later requests page by the
        // last file's id instead. Pages hold up to 1000 files, and each request goes through
        // RetryWithBackoff(3, 300).
        val pageSubject: a_2<o_2<x_2<List<LibraryFile>>>> = a_2.g1(
            libraryService.getFiles(
                sortOption = SortOption.AddedDateDesc,
                status = status,
                pageSize = 1000
            ).F().y0(RetryWithBackoff(maxRetries, retryDelayMillis))
        )
        // Each queued page request is pushed back into this subject, so paging goes on until
        // handlePageResponse completes or fails it.
        return pageSubject.P { it }.i0 { filesPagedResponse ->
            handlePageResponse(filesPagedResponse, pageSubject) { replicationId ->
                libraryService.getFiles(
                    status = status,
                    pageSize = 1000,
                    previousReplicationId = replicationId
                ).F()
                    .y0(RetryWithBackoff(maxRetries, retryDelayMillis))
            }
        }.R0(triggerSubject)
    }

    /**
     * Extracts the file list from a paginated API response and queues the next page if there is one.
     * Completes the page subject on 404 or when no file is left, and fails it on other errors.
     */
    private fun handlePageResponse(
        response: x_2<List<LibraryFile>>,
        pageSubject: a_2<o_2<x_2<List<LibraryFile>>>>,
        fetchNext: (Int) -> o_2<x_2<List<LibraryFile>>>
    ): List<LibraryFile> {
        if (response.g()) {
            // The last file's id is the cursor for the next page. A missing or empty body ends
            // paging.
            val nextReplicationId = response.a()?.lastOrNull()?.id
            return if (nextReplicationId != null) {
                pageSubject.onNext(fetchNext(nextReplicationId.toInt()))
                response.a() ?: emptyList()
            } else {
                pageSubject.onComplete()
                emptyList()
            }
        }

        // A 404 ends the list without an error. Any other failure fails the subject and with it
        // this status's stream.
        return if (response.b() != 404) {
            AppLog.error("Failed to get a page of files: $response")
            pageSubject.onError(ApiError.General(response.h(), response.b()))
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

    private fun notifyFalse() = syncState.accept(false)

    private fun notifySuccess(disposable: bz.b_2) = syncState.accept(true)

    private fun triggerSync(sync: LibraryFilesSync) {
        sync.triggerSubject.onNext(Unit)
    }
}

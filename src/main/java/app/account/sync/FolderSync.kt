/*
 * Fetches the whole folder list page by page and stores it with one libraryManager.updateFolders
 * call. createFolderStream pushes page requests into a BehaviorSubject that flatMap subscribes to,
 * handleFoldersPage decides after each response whether to queue the next page, complete or fail,
 * and syncFolders gathers every page into one list. The inherited Boolean subject is pushed true
 * on subscribe and false on completion or error, and foldersSubject, fired at each ending, stops
 * any folder stream still subscribed.
 */
package app.account.sync

import app.api2.ApiError
import app.files.model.LibraryApi
import app.library.upload.BusinessCardScanner
import app.state.BooleanStateHolder
import app.util2.AppLog
import app.util2.RetryWithBackoff
import com.melvevex.appgateway.library.LibraryFolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import retrofit2.Response

class FolderSync(private val libraryService: LibraryApi,
                 private val libraryManager: BusinessCardScanner) : BooleanStateHolder() {

    private val foldersSubject = PublishSubject.create<Unit>()
    private val retryCount = 3
    private val retryDelayMs = 300

    // Pages through the folders: every successful page queues the request for the next one.
    private fun createFolderStream(): Observable<List<LibraryFolder>> {
        var offset = 0
        // The subject starts out holding the first request (limit 500, offset 0); each later
        // request is pushed by handleFoldersPage while the previous page is handled, so pages are
        // fetched one after another.
        val subject = BehaviorSubject.createDefault(libraryService.getFolders(limit = 500).toObservable().retryWhen(RetryWithBackoff(retryCount, retryDelayMs)))

        return subject.flatMap { it }
            .map { foldersPaged ->
                handleFoldersPage(foldersPaged, subject) {
                    // offset grows by the size of the page just received: after a full page of 500
                    // the next request asks for offset 500, then 1000.
                    offset += foldersPaged.body()?.size ?: 0
                    libraryService.getFolders(limit = 500, offset = offset).toObservable().retryWhen(RetryWithBackoff(retryCount, retryDelayMs))
                }
            }
            .takeUntil(foldersSubject)
    }

    // A 404 ends the paging quietly; other failures are reported to the subject.
    private fun handleFoldersPage(currentFolders: Response<List<LibraryFolder>>,
                                  subject: BehaviorSubject<Observable<Response<List<LibraryFolder>>>>,
                                  nextPage: () -> Observable<Response<List<LibraryFolder>>>): List<LibraryFolder> {
        if (currentFolders.isSuccessful) {
            subject.onNext(nextPage())
            return currentFolders.body() ?: emptyList()
        }
        if (currentFolders.code() != 404) {
            AppLog.warn("Failed to get a page of folders: $currentFolders")
            subject.onError(ApiError.GeneralError(currentFolders.message(), currentFolders.code()))
        }
        subject.onComplete()
        return emptyList()
    }

    private fun emitFoldersChanged() {
        foldersSubject.onNext(Unit)
    }

    /**
     * Returns an empty stream while the holder's current value is true; otherwise the stream emits
     * exactly one value, true after the collected list was stored, false if any page failed.
     */
    fun syncFolders(scheduler: Scheduler?): Observable<Boolean> = if (getCurrentValue()) {
        Observable.empty()
    } else {
        createFolderStream()
            .collect({ ArrayList<LibraryFolder>() }, { listFolders: ArrayList<LibraryFolder>, folders: List<LibraryFolder> ->
                listFolders.addAll(folders)
            })
            .toObservable()
            .doOnNext { folderList: ArrayList<LibraryFolder> ->
                libraryManager.updateFolders(folderList, true)
                folderList.size
            }
            .doOnError { throwable: Throwable ->
                AppLog.error(throwable, "\uD83D\uDCC2 Sync FOLDERS - Error: $throwable")
                getSubject().onNext(false)
            }
            .doOnComplete { getSubject().onNext(false) }
            .doOnSubscribe { getSubject().onNext(true) }
            .doOnTerminate { emitFoldersChanged() }
            .map { _ -> true }
            .onErrorReturn { _ -> false }
    }
}

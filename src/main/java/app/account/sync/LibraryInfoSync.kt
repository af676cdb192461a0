/*
 * Fetches the library info once through the library API and stores the response body in the upload
 * repository. Progress goes out through the inherited boolean state: true on subscribe, then false
 * on completion or error.
 */
package app.account.sync

import app.files.model.LibraryApi
import app.library.upload.UploadRepository
import app.state.BooleanStateHolder
import app.util2.AppLog
import com.melvevex.appgateway.library.MyLibraryInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import retrofit2.Response

internal class LibraryInfoSync(
    private val libraryService: LibraryApi,
    private val libraryManager: UploadRepository
) : BooleanStateHolder() {

    fun syncLibraryInfo(useCase: Scheduler?): Observable<Boolean> {
        // A true state means a fetch is already running, so a second caller gets an empty stream
        // instead of a duplicate request.
        if (getCurrentValue()) {
            return Observable.empty()
        }
        // An error is logged and resets the state to false, but it still reaches the subscriber
        // because there is no fallback; a success emits a single true.
        return libraryService.getLibraryInfo()
            .doOnSuccess { saveLibraryInfo(it) }
            .doOnError { onInfoSyncError(it) }
            .toObservable()
            .doOnComplete { notifyFailed() }
            .doOnSubscribe { notifySuccess(it) }
            .doOnTerminate { noop() }
            .map { true }
    }

    private fun saveLibraryInfo(response: Response<MyLibraryInfo>) {
        // A null body, as on an error status, leaves the stored info unchanged.
        if (response.body() != null) {
            libraryManager.updateLibraryInfo(response.body()!!)
        }
    }

    private fun onInfoSyncError(error: Throwable): Unit {
        AppLog.logErrorWithException(error, "#### Sync LIBRARY INFO - Error: $error")
        getSubject().onNext(false)
    }

    private fun notifyFailed() = getSubject().onNext(false)

    private fun notifySuccess(disposable: Disposable) = getSubject().onNext(true)

    private fun noop() {}
}

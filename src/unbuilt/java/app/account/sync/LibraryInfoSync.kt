package app.account.sync

import app.files.model.LibraryApi
import app.library.upload.UploadRepository
import app.state.BooleanStateHolder
import app.util2.AppLog
import bz.b_2
import com.melvevex.appgateway.library.MyLibraryInfo
import u80.x_2
import xy.o_2
import xy.s_2

internal class LibraryInfoSync(
    private val libraryService: LibraryApi,
    private val libraryManager: UploadRepository
) : BooleanStateHolder() {

    /**
     * While busy, no request is made. A response is stored, and a failure is logged and sets the
     * state to false.
     */
    fun syncLibraryInfo(useCase: s_2): o_2<Boolean> {
        if (isBusy) {
            return o_2.K()
        }
        return libraryService.getLibraryInfo()
            .k { saveLibraryInfo(it) }
            .i { onInfoSyncError(it) }
            .F()
            .B { notifyFailed() }
            .H { notifySuccess(it) }
            .I { noop() }
            .i0 { true }
    }

    private fun saveLibraryInfo(it: x_2<MyLibraryInfo>) {
        // A response without a body is ignored, so the stored library info stays unchanged.
        if (it.a() != null) {
            libraryManager.updateLibraryInfo(it.a()!!)
        }
    }

    private fun onInfoSyncError(error: Throwable): Unit {
        AppLog.logErrorWithException(error, "#### Sync LIBRARY INFO - Error: $error")
        syncState.accept(false)
    }

    private fun notifyFailed() = syncState.accept(false)

    private fun notifySuccess(disposable: b_2) = syncState.accept(true)

    private fun noop() {}
}

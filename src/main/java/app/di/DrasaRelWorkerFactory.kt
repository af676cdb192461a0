/*
 * WorkManager factory that builds the refresh worker with the API service of the currently active
 * session. The provider is read on each call, so the session is the one in effect when the work
 * runs. When there is no active session or no service, and for every other class name, it returns
 * null and does not create a worker.
 */
package app.di

import android.app.Application
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.drasarel.DrasaRelService
import com.melvevex.drasarel.DrasaRelRefreshWorker
import javax.inject.Provider
import androidx.work.WorkerFactory

/**
 * Builds DrasaRelRefreshWorker from the current session's AccountService. Returns null for
 * every other class name.
 */
class DrasaRelWorkerFactory(
    private val application: Application,
    private val loginManagerProvider: Provider<AccountSessionManager>
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when {
        // The requested name is compared with the refresh worker's fully qualified class name.
        workerClassName == DrasaRelRefreshWorker::class.java.name -> {
            val apiService: DrasaRelService? =
                loginManagerProvider.get().getActiveSession()?.getApiService()
            // A null service gives null here, so no refresh worker is created for this request.
            apiService?.let {
                DrasaRelRefreshWorker(
                    appContext = appContext,
                    workerParams = workerParameters,
                    drasaRel = apiService
                )
            }
        }
        else -> null
    }
}

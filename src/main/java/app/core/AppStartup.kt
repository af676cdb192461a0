/*
 * Runs app startup: SDK setup with a context, then ServiceLocator's suspending startup task.
 */
package app.core

import android.content.Context
import services.AppBootstrap

object AppStartup {

    fun initialize(context: Context) {
        AppBootstrap.initializeSdks(context)
    }

    suspend fun prepareAsync() {
        ServiceLocator.startupTaskFactory().invoke()
    }
}

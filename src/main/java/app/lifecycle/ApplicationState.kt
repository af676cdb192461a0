package app.lifecycle

import android.content.ComponentCallbacks2
import app.di.AppStartup

/**
 * The application's own state as ToolkitApplication reports it: creation starts the app's services
 * (AppStartup), foreground changes and memory warnings are passed on, and the on/off switch the
 * contact widgets read (app.contacts.Toggle) is held here.
 */
class ApplicationState(private val startup: AppStartup) {
    @Volatile
    private var enabled = true

    fun onCreate() {
        startup.start()
        startup.isReady = true
    }

    fun isEnabled(): Boolean = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun setInForeground(inForeground: Boolean) {
        if (inForeground) startup.onResume() else startup.onPause()
    }

    fun onLowMemory() = startup.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)

    fun onTerminate() {
        startup.isReady = false
    }

    fun onTrimMemory(level: Int) = startup.onTrimMemory(level)
}

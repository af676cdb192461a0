package app.lifecycle

import android.app.Application
import app.accounts.AccountStore
import com.melvevex.drasarel.DrasaRelRefreshWorker

/**
 * Told each time the app comes to the foreground (ToolkitApplication's ON_START): a signed-in
 * account gets its feature access (DrasaRel) refreshed in the background.
 */
class ForegroundTracker(private val application: Application, private val accountStore: AccountStore) {
    fun onForeground() {
        if (accountStore.currentAccount != null) DrasaRelRefreshWorker.enqueue(application)
    }
}

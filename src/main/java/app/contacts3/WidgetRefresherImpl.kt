/*
 * Refreshes widgets by having the count worker refresh all glances and then the delta worker
 * refresh all accounts, in that order.
 */
package app.contacts3

import android.app.Application
import com.melvevex.contacts.appwidgets.contacts.count.GetContactsCountWorker
import com.melvevex.contacts.appwidgets.contacts.delta.GetContactsDeltaWorker

class WidgetRefresherImpl(
    private val application: Application
) : ReportTransformer {

    override suspend fun transform() {
        GetContactsCountWorker.refreshAllGlances(application)
        GetContactsDeltaWorker.refreshAllAccounts(application)
    }
}

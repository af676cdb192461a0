/*
 * Downloads all contact lists in one pass, writes them to the cache and records when the download
 * began, while publishing a busy flag through the inherited boolean subject. buildSync merges the
 * use case's batches into one list and saves it, then reduces the outcome to a single true or
 * false. Subscribing sets the flag to true and termination sets it back to false.
 */
package app.contacts

import app.contacts3.GetContactListsUseCase
import app.contacts3.ListConsumer
import app.provider.Preference
import app.state.BooleanStateHolder
import app.util2.AppLog
import com.melvevex.appgateway.contacts.ContactList
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import java.util.Date
import javax.inject.Inject

internal class SyncContactLists @Inject constructor(
    @param:StatefulPref(
        scope = StatefulDataScopeImpl.SYNC) private val lastContactListsDownloadDate: Preference<Date>,
    private val getContactLists: GetContactListsUseCase,
    private val writeContactListsToCache: ListConsumer
) : BooleanStateHolder() {

    fun buildSync(scheduler: Scheduler?): Observable<Boolean> {
        // The busy check runs when the observable is built, not when it is subscribed, so it sees
        // only a flag already set by a running sync.
        if (getSubject().value == true) {
            // Return NOTHING since we are already syncing
            return Observable.empty()
        }
        var totalDownloadedLists = 0
        // Captured before the request starts, so the stored date marks when this download began
        // rather than when it finished.
        val newContactListDownloadDate = Date()

        return getContactLists.filter(null, false)
            // Gather every emitted batch into a single list
            .collect({ ArrayList<ContactList>() }) { buffer, items -> buffer.addAll(items) }
            .map { contactLists ->
                if (contactLists.isNotEmpty()) {
                    saveContactLists(contactLists)
                    totalDownloadedLists += contactLists.size
                    lastContactListsDownloadDate.set(newContactListDownloadDate)
                    newContactListDownloadDate.toString()
                }
            }
            .doOnError { it.logSyncFailure() }
            .doOnSubscribe { emitSyncStarted() }
            .doFinally { emitSyncFinished() }
            .map { true }
            .onErrorReturn { false }
            .toObservable()
    }

    private fun emitSyncFinished() {
        getSubject().onNext(false)
    }

    private fun Throwable.logSyncFailure() {
        AppLog.error(this, "++++ Sync CONTACT LISTS - Failed")
    }

    private fun emitSyncStarted() {
        getSubject().onNext(true)
    }

    private fun saveContactLists(contactLists: List<ContactList>) {
        writeContactListsToCache.saveContactLists(contactLists, true)
    }
}

package app.contacts

import app.contacts3.ContactFilter
import app.contacts3.ListConsumer
import app.provider.Preference
import app.state.BooleanStateHolder
import app.util2.AppLog
import xy.o_2
import xy.s_2
import java.util.Date
import javax.inject.Inject

internal class SyncContactLists @Inject constructor(
    @param:StatefulPref(
        scope = StatefulDataScopeImpl.SYNC) private val lastContactListsDownloadDate: Preference<Date>,
    private val getContactLists: ContactFilter,
    private val writeContactListsToCache: ListConsumer
) : BooleanStateHolder() {

    fun buildSync(scheduler: s_2): o_2<Boolean> {
        // A null state counts as not syncing; only an explicit true skips the new sync.
        if (subject.g1() == true) {
            // Return NOTHING since we are already syncing
            return o_2.K()
        }
        var totalDownloadedLists = 0
        // Captured when the sync is built, so the stored date marks that moment, not when the
        // download finished.
        val newContactListDownloadDate = Date()

        return getContactLists()
            // Gather every emitted batch into a single list
            .h({ ArrayList<String>() }) { buffer, items -> buffer.addAll(items) }
            .r { contactLists ->
                if (contactLists.isNotEmpty()) {
                    saveContactLists(contactLists)
                    totalDownloadedLists += contactLists.size
                    // The date is stored only after the lists are written to the cache.
                    lastContactListsDownloadDate += newContactListDownloadDate
                    newContactListDownloadDate.toString()
                }
            }
            .i { it.logSyncFailure() }
            .h { emitSyncStarted() }
            .g { emitSyncFinished() }
            .r { true }
            .v { false }
            .F()
    }

    private fun emitSyncFinished() {
        subject.accept(false)
    }

    private fun Throwable.logSyncFailure() {
        AppLog.e(this, "++++ Sync CONTACT LISTS - Failed")
    }

    private fun emitSyncStarted() {
        subject.accept(true)
    }

    private fun saveContactLists(contactLists: List<String>) {
        writeContactListsToCache.write(contactLists, true)
    }
}

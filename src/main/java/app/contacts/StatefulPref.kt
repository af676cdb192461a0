package app.contacts

import com.melvevex.account.PendingBulkActivity
import javax.inject.Qualifier

/**
 * Qualifies a stored preference by the data scope that keeps it (SyncModule, SyncContactLists).
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class StatefulPref(val scope: StatefulDataScopeImpl)

enum class StatefulDataScopeImpl {
    SYNC
}

typealias PendingBulkActivities = List<PendingBulkActivity>

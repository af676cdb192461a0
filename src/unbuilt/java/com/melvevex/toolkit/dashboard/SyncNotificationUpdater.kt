/*
 * Forwards the pendingSyncs set unchanged to the activity's updateSyncNotification.
 */
package com.melvevex.toolkit.dashboard

class SyncNotificationUpdater(private val activity: LegacyDashboardActivity) {

    fun updateSyncNotification2(pendingSyncs: Set<String>) {
        activity.updateSyncNotification(pendingSyncs)
    }
}

/*
 * Runs a dashboard refresh by calling only the activity's checkLandingRedirect.
 */
package com.melvevex.toolkit.dashboard

class DashboardRefreshTask(private val activity: LegacyDashboardActivity) {

    fun run() {
        activity.checkLandingRedirect()
    }
}

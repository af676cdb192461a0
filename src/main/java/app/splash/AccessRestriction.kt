package app.splash

/**
 * The answer of the launch access check (`POST v1/rise/access/client`): the app may be used
 * ([CanAccess], also named [Allowed]), or an upgrade of the OS, the app or the plan is needed first.
 * [AccessMessages][app.di.AccessMessages] gives each case its dialog texts.
 */
sealed class AccessRestriction {
    object None : AccessRestriction()

    object CanAccess : AccessRestriction()

    data class OsUpgradeRequired(val version: String) : AccessRestriction()

    data class AppUpgradeRequired(val version: String, val upgradeUrl: String) : AccessRestriction()

    data class PlanUpgradeRequired(val upgradeUrl: String) : AccessRestriction()

    data class OsUpdateBlocked(val version: String) : AccessRestriction()

    data class AppUpdateBlocked(val version: String, val upgradeUrl: String) : AccessRestriction()

    companion object {
        val Allowed: AccessRestriction get() = CanAccess
    }
}

package app.splash

/**
 * The sign-out rule of the launch access dialog (SplashViewModel): a blocked OS or app version, or
 * a plan that must be upgraded, ends the session; the other restrictions let the user go on.
 * AccessMessages offers "log out" on exactly these.
 */
object AccountSessionManager {
    fun requiresSignOut(status: AccessRestriction?): Boolean = when (status) {
        is AccessRestriction.OsUpdateBlocked,
        is AccessRestriction.AppUpdateBlocked,
        is AccessRestriction.PlanUpgradeRequired -> true
        else -> false
    }
}

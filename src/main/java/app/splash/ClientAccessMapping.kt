package app.splash

import com.melvevex.appgateway.access.ClientAccessResponse
import gateway.ClientAccessStatus

/** The OS version as the access check sends it: the release number without any suffix ("14 beta" → "14"). */
internal fun platformOf(osVersion: String): String = osVersion.trim().substringBefore(' ')

/**
 * Turns the gateway's 403 answer into the restriction the splash router shows: a plan upgrade first, then an OS
 * below the minimum, then an app below the minimum (blocked when the status says so); no answer or nothing below
 * the minimum lets the app in.
 */
internal fun toAccessStatus(response: ClientAccessResponse?, appVersion: String, osVersion: String): AccessRestriction {
    if (response == null) return AccessRestriction.Allowed
    if (response.planUpgradeRequired) return AccessRestriction.PlanUpgradeRequired(response.upgradeUrl)
    val blocked = response.status == ClientAccessStatus.BLOCKED
    val minimum = response.minimumRequiredVersion ?: return AccessRestriction.Allowed
    val minimumOs = minimum.osVersion
    if (minimumOs != null && compareVersions(osVersion, minimumOs) < 0) {
        return if (blocked) AccessRestriction.OsUpdateBlocked(minimumOs) else AccessRestriction.OsUpgradeRequired(minimumOs)
    }
    if (compareVersions(appVersion, minimum.appVersion) < 0) {
        return if (blocked) AccessRestriction.AppUpdateBlocked(minimum.appVersion, response.upgradeUrl)
        else AccessRestriction.AppUpgradeRequired(minimum.appVersion, response.upgradeUrl)
    }
    return AccessRestriction.Allowed
}

/** Compares dotted version numbers part by part ("9.1" < "10"); a missing or non-numeric part counts as 0. */
internal fun compareVersions(a: String, b: String): Int {
    val left = a.split('.').map { it.toIntOrNull() ?: 0 }
    val right = b.split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(left.size, right.size)) {
        val diff = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
        if (diff != 0) return diff
    }
    return 0
}

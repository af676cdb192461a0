/*
 * Moshi model of the server's access reply: a status, an optional version floor, a plan-upgrade
 * flag and an upgrade link.
 */
package com.melvevex.appgateway.access

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import gateway.ClientAccessStatus

/**
 * Under the generated adapter, a missing minimumRequiredVersion decodes as null, while a missing
 * planUpgradeRequired or upgradeUrl fails decoding.
 */
@JsonClass(generateAdapter = true)
data class ClientAccessResponse(
    @Json(name = "status") val status: ClientAccessStatus,
    @Json(name = "minimumRequiredVersion") val minimumRequiredVersion: MinimumRequiredVersion? = null,
    @Json(name = "planUpgradeRequired") val planUpgradeRequired: Boolean,
    @Json(name = "upgradeUrl") val upgradeUrl: String,
) {
    companion object
}

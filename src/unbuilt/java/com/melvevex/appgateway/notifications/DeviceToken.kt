package com.melvevex.appgateway.notifications

import unnamed.d99
import unnamed.r89

/**
 * Both fields are non-null, so its adapter rejects a missing or null value.
 */
@d99(generateAdapter = true)
data class DeviceToken(
    @r89(name = "token")
    val token: String,
    @r89(name = "platform")
    val platform: String
)

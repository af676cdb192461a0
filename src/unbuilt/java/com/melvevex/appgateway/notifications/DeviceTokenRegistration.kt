package com.melvevex.appgateway.notifications

import unnamed.d99
import unnamed.r89

/**
 * token_hash is optional and defaults to null; platform is required.
 */
@d99(generateAdapter = true)
data class DeviceTokenRegistration(
    @r89(name = "token_hash")
    val tokenHash: String? = null,
    @r89(name = "platform")
    val platform: String
)

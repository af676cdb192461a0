package com.melvevex.appgateway.emails

import bx.JsonClass

/**
 * The single name key is required and must not be null when parsed.
 */
@JsonClass(generateAdapter = true)
data class ObriLixName(
    val name: String
) {
    companion object
}

/*
 * Describes a logo: url defaults to empty, externalUrl and internalId to null.
 */
package com.melvevex.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanreZoLogo(
        val url: String = "",
        val externalUrl: String? = null,
        val internalId: String? = null
)

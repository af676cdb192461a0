/*
 * Describes one credential with four nullable properties; Moshi finds
 * UserCredentialTypeJsonAdapter for it by name.
 */
package com.melvevex.appgateway.account

import app.gateway.account.CredentialOrigin
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserCredentialType(
    val type: CredentialOrigin?,
    val providerName: String?,
    val providerId: Int?,
    val name: String?
) {
    companion object
}

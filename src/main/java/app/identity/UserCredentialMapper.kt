/*
 * Maps gateway credential records and their origin enum into the app's UserCredentialInfo and
 * AccountOrigin types.
 */
package app.identity

import app.gateway.account.CredentialOrigin
import com.melvevex.appgateway.account.UserCredentialType

/**
 * The when lists both origins with no else, so a new gateway constant stops compilation here.
 */
fun CredentialOrigin.toProviderType(): AccountOrigin =
    when (this) {
        CredentialOrigin.INTERNAL -> AccountOrigin.INTERNAL
        CredentialOrigin.EXTERNAL -> AccountOrigin.EXTERNAL
    }

/**
 * A null type stays null through the safe call, and the other three fields are copied unchanged.
 */
fun UserCredentialType.toCredentialInfo(): UserCredentialInfo =
    UserCredentialInfo(
        type = this.type?.toProviderType(),
        providerName = providerName,
        providerId = providerId,
        name = name,
    )

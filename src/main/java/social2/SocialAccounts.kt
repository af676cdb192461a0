/*
 * Converts gateway connections into managed social accounts and checks an account's status flags.
 * Each connection's account info and status are copied field by field.
 */
package social2

import com.melvevex.appgateway.social.connections.Connections
import com.melvevex.social.model.ManagedSocialAccount
import com.melvevex.social.model.Status
import app.social.mapping.SocialMappers

// True when any status flag is explicitly false or an error message is present.
internal fun ManagedSocialAccount.isActive(): Boolean {
  // A missing status or flag counts as true, so a null status gives false; hasToken=false gives
  // true.
  if ((status?.hasToken ?: true) &&
    (status?.tokenIsValid ?: true) &&
    (status?.tokenHasScopes ?: true) &&
    (status?.error.isNullOrEmpty())
  ) return false
  return true
}

/**
 * Returns null when connections is null; entries without accountInfo get null fields.
 */
internal fun Connections.toManagedAccounts(): List<ManagedSocialAccount>? {
  return this.connections?.map {
    // A Status is built even when the connection's status is null, with every field null.
    ManagedSocialAccount(
      socialNetwork = it.accountInfo?.network?.let { network -> SocialMappers.toSocialNetwork(network) },
      networkUserId = it.accountInfo?.networkUserId,
      username = it.accountInfo?.username,
      displayName = it.accountInfo?.displayName,
      imageUrl = it.accountInfo?.imageUrl,
      accountUrl = it.accountInfo?.accountUrl,
      status = Status(
        hasToken = it.status?.hasToken,
        tokenIsValid = it.status?.tokenIsValid,
        tokenHasScopes = it.status?.tokenHasScopes,
        rateLimited = it.status?.rateLimited,
        isActiveUser = it.status?.isActiveUser,
        status = it.status?.status,
        error = it.status?.error
      )
    )
  }
}

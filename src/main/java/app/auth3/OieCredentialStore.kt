package app.auth3

import app.account.api.AccountOperations
import android.app.Application
import app.auth.AuthTokens
import com.melvevex.appconnect.Account
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.util2.AppLog
import com.okta.authfoundation.credential.RevokeTokenType
import com.okta.authfoundation.credential.Token
import com.okta.authfoundation.credential.TokenType
import oidc.StoredCredential
import app.core.AppStartup

class OieCredentialStore(
    application: Application
) : AccountOperations {

  private val mutex = Mutex()

  init {
    // Initialize with the application
    AppStartup.initialize(application)
  }

  companion object

  /**
   * Key rule is trimmed lowercase username, "_", trimmed lowercase environment. A null or blank
   * environment becomes "public". For example, username " User1 " with environment " Stage " gives
   * "user1_stage", and with a null environment gives "user1_public".
   */
  fun credentialKey(account: Account): String {
    val baseKey = account.username.trim().lowercase()
    val environment = account.environment?.trim()?.lowercase() ?: "public"
    return "${baseKey}_${environment.ifEmpty { "public" }}"
  }

  /**
   * Find all stored credentials for the given key (usernameAndEnvironment).
   * Returns an empty list if the lookup fails.
   */
  private fun findCredentials(key: String): List<StoredCredential> {
    // A lookup failure is logged and reads as "no credentials", so callers cannot tell it apart
    // from an empty store.
    return try {
      StoredCredential.find { metadata ->
        val attr = metadata.attributes["usernameAndEnvironment"]
        attr == key
      }
    } catch (e: Exception) {
      AppLog.logErrorWithException(e, "CredentialStore: Failed to find credentials for $key")
      emptyList()
    }
  }

  /**
   * Find a single credential for the given key.
   * Returns the first match, or null if none found.
   */
  private fun findCredential(key: String): StoredCredential? {
    // If several credentials share the key, the first one returned wins. storeToken clears old
    // entries first so that normally only one exists.
    return findCredentials(key).firstOrNull()
  }

  private suspend fun isRefreshTokenValid(credential: StoredCredential): Boolean {
    val isValid = try {
      credential.introspect(TokenType.REFRESH_TOKEN).getOrThrow().active()
    } catch (e: Exception) {
      AppLog.logErrorWithException(
        e,
        "❌❌❌Failed to introspect refresh token while checking for valid tokens",
      )
      // Only UnknownHostException counts as valid, so an offline device keeps its session. Every
      // other introspection failure, including other I/O errors, reports the token as inactive.
      if (e is UnknownHostException) {
        AppLog.error("⚠️⚠️⚠️Failed to introspect refresh token due to network error.")
        true // Assume refresh token is valid in case of network error
      } else {
        AppLog.error("❌❌❌Failed to introspect refresh token, tokens are considered inactive")
        false
      }
    }
    return isValid
  }

  private fun toTokenInfo(credential: StoredCredential): AuthTokens? {
    val response = credential.tokenResponse
    // A credential without an id maps to null, which getTokens treats as "nothing cached".
    val accountId = credential.id ?: return null
    return AuthTokens(
      accessToken = response.accessToken,
      refreshToken = response.refreshToken,
      idToken = response.idToken
    )
  }

  /**
   * Delete all credentials matching the given key.
   */
  private suspend fun cleanupCredentials(key: String) {
    // A failure on one credential is logged and the loop moves on, so the remaining credentials
    // are still removed.
    try {
      val credentials = findCredentials(key)
      for (credential in credentials) {
        try {
          credential.remove()
          credential.label()
        } catch (e: Exception) {
          AppLog.warn("OieCredentialStore: Failed to remove credential ${credential.label()}")
        }
      }
    } catch (e: Exception) {
      AppLog.warn("OieCredentialStore: Failed during credential cleanup for $key")
    }
  }

  /**
   * Store or update credentials for the given account.
   *
   * Implementation:
   * - Creates a new StoredCredential with the credential key in attributes
   * - This enables getTokens() to retrieve the tokens later
   */
  override suspend fun storeToken(tokenResponse: Token, account: Account): AuthTokens? {
    return try {
      // Existing entries are removed before the new one is created, so lookups by key see only the
      // new credential. If creation then fails, the old entries are already gone and null is
      // returned.
      val key = credentialKey(account)
      // Delete any existing credentials for this account
      cleanupCredentials(key)
      // Create new credential with the key in attributes
      val credential = StoredCredential.create(
        tokenResponse,
        mapOf("usernameAndEnvironment" to key),
        StoredCredential.Options.Builder()
      )
      @Suppress("UNUSED_EXPRESSION")
      credential.label()
      toTokenInfo(credential) ?: throw IllegalStateException("Failed to map tokens")
    } catch (e: Exception) {
      AppLog.logErrorWithException(e, "CredentialStore: Failed to store token")
      null
    }
  }

  /**
   * Retrieve stored credentials for the given account.
   *
   * Implementation:
   * - Finds the credential by its usernameAndEnvironment attribute
   * - Returns the stored tokens, or fetches and stores new ones if none are available
   */
  override suspend fun getTokens(account: Account): AuthTokens? {
    return try {
      val key = credentialKey(account)
      val credential = findCredential(key)
          ?: throw IllegalStateException("No credential found for $key")
      // If tokens are already stored in the credential, return them directly
      val cached = toTokenInfo(credential)
      // The API fetch below runs only when the stored credential has no id. Its result is stored
      // again under the same key.
      if (cached != null) return cached
      // Otherwise fetch via API
      val tokenResponse = credential.fetchTokens().getOrThrow()
      storeToken(tokenResponse, account)
    } catch (e: Exception) {
      AppLog.logErrorWithException(e, "CredentialStore: Failed to get tokens")
      null
    }
  }

  /**
   * Revoke the stored account credentials.
   *
   * This method:
   * 1. Finds the credential for the account in the cache
   * 2. Revokes the given token if it matches the stored refresh or access token
   * 3. Removes the credential from the cache if the refresh token was revoked
   *
   * @param account Account whose token is being revoked
   * @param tokenToBeRevoked The access or refresh token to revoke
   * @return Flow<Boolean> containing true if revocation was successful, false otherwise
   */
  override fun revokeToken(account: Account, tokenToBeRevoked: String): Flow<Boolean> = flow {
    try {
      // The blank check and the comparisons below both use the trimmed token, so surrounding
      // whitespace is ignored.
      if (tokenToBeRevoked.trim().isBlank()) {
        throw IllegalArgumentException("Token to revoke cannot be blank")
      }
      val key = credentialKey(account)
      val credential = findCredential(key)
          ?: throw IllegalStateException("No matching account found")

      // Check if token matches current tokens
      val tokenResponse = credential.tokenResponse
      // The token must equal the stored refresh or access token exactly. Anything else emits
      // false.
      when (tokenToBeRevoked.trim()) {
        tokenResponse.refreshToken -> {
          // Token revoked is the refresh token
          credential.revokeToken(RevokeTokenType.REFRESH_TOKEN)
            .getOrThrow()
          // A failure to remove the credential is only logged, so the flow still emits true once
          // the revoke call has succeeded.
          try {
            credential.remove()
            AppLog.debug("CredentialStore: Removed revoked credential from cache ${credential.label()}")
          } catch (e: Exception) {
            AppLog.logErrorWithException(
              e,
              "CredentialStore: failed to remove revoked credential from cache ${credential.label()}"
            )
          }
        }

        // Revoking the access token leaves the credential in storage.
        tokenResponse.accessToken -> {
          // Token revoked is the access token
          credential.revokeToken(RevokeTokenType.ACCESS_TOKEN).getOrThrow()
        }

        else -> {
          // Token does not match current tokens
          throw IllegalArgumentException("Invalid token to revoke")
        }
      }
      // The flow emits exactly one value, whether the revoke succeeded or failed.
      emit(true)
    } catch (e: CancellationException) {
      // A collector that stops after the value (first()) aborts the emit above; that is no failure.
      throw e
    } catch (e: Exception) {
      AppLog.logErrorWithException(e, "CredentialStore: Failed to revoke token")
      emit(false)
    }
  }

  /**
   * Clear stored credentials for the given account.
   *
   * This method:
   * - Deletes all credentials matching the account's credential key
   * - Optionally revokes the tokens before deletion (best-effort)
   * - Does not throw if credentials don't exist
   *
   * @param account Account whose credentials should be cleared
   * @param revokeTokens Whether to revoke tokens via API before clearing
   */
  override suspend fun deleteCredentials(account: Account, revokeTokens: Boolean) {
    try {
      val key = credentialKey(account)
      val credentials = findCredentials(key)

      // Revocation failures are logged per credential and never stop the cleanup step below.
      if (revokeTokens && credentials.isNotEmpty()) {
        // Attempt to revoke tokens before deletion (best-effort)
        for (credential in credentials) {
          try {
            credential.revoke()
          } catch (e: Exception) {
            AppLog.logErrorWithException(
              e,
              "Failed to revoke tokens for credential"
            )
            // Continue with deletion even if revocation fails
          }
        }
      }

      // Delete all credentials matching this key
      cleanupCredentials(key)
    } catch (e: Exception) {
      AppLog.logErrorWithException(e, "CredentialStore: Failed to delete credentials")
    }
  }

  /**
   * Check if a valid authentication exists for the given account by introspecting the refresh token.
   * Returns Pair of (hasToken: Boolean, isValid: Boolean).
   */
  override suspend fun isAuthenticated(account: Account): Pair<Boolean, Boolean> {
    return try {
      val key = credentialKey(account)
      val credential = findCredential(key)
          ?: throw IllegalStateException("No credential found for $key")
      // The first value is true whenever a credential exists. The result is (false, false) when
      // none is found or the lookup throws.
      Pair(true, isRefreshTokenValid(credential))
    } catch (e: Exception) {
      AppLog.logErrorWithException(e, "Failed to check authentication status with token validation")
      Pair(false, false)
    }
  }

  /**
   * Checks whether the provided account has a valid authentication token.
   * Introspects the refresh token; a network error counts as valid.
   *
   * @param account The account to check
   * @return true if credentials exist and the refresh token is reported active
   */
  override suspend fun isTokenValid(account: Account): Boolean {
    // Only this method takes the mutex, so it serialises concurrent validity checks but not the
    // other operations.
    mutex.withLock {
      return try {
        val key = credentialKey(account)
        val credential = findCredential(key)
            ?: throw IllegalStateException("No matching account found")
        isRefreshTokenValid(credential)
      } catch (e: Exception) {
        AppLog.logErrorWithException(e, "Failed to check for valid token")
        false
      }
    }
  }

  /**
   * Forcefully refreshes the access token and replaces stored credentials.
   * Returns the tokens read back via getTokens.
   */
  override suspend fun forceRefreshTokens(account: Account): AuthTokens? {
    return try {
      val key = credentialKey(account)
      val credential = findCredential(key)
          ?: throw IllegalStateException("No credential found for $key")
      val response = credential.fetchTokens().getOrThrow()
      // The stored result is discarded. The return value is read back through getTokens, which
      // gives null if storing left no credential.
      storeToken(response, account)
      getTokens(account)
    } catch (e: Exception) {
      AppLog.logErrorWithException(e, "OieCredentialStore: Failed to force refresh tokens")
      null
    }
  }

  /**
   * Migrates credentials from one account to another.
   * Returns updated AuthTokens for new account.
   */
  override suspend fun migrateCredentials(
    oldAccount: Account,
    newAccount: Account
  ): AuthTokens? {
    return try {
      val key = credentialKey(oldAccount)
      val credential = findCredential(key)
          ?: throw IllegalStateException("No credential found for $key")
      // Remove old credentials and store as new
      cleanupCredentials(key)
      val response = credential.tokenResponse
      storeToken(response, newAccount)
      getTokens(newAccount)
    } catch (e: Exception) {
      AppLog.logErrorWithException(e, "OieCredentialStore: Failed to migrate credentials")
      null
    }
  }

  /**
   * Peeks at the current tokens without refreshing.
   */
  override suspend fun peekTokens(account: Account?): AuthTokens? {
    return try {
      // A null account throws here and lands in the catch, so it returns null.
      val key = credentialKey(account!!)
      val credential = findCredential(key)
          ?: return null
      // Tokens come straight from the stored response, with no fetch or introspection.
      val response = credential.tokenResponse
      AuthTokens(
        accessToken = response.accessToken,
        refreshToken = response.refreshToken,
        idToken = response.idToken
      )
    } catch (e: Exception) {
      AppLog.logErrorWithException(e, "CredentialStore: Failed to peek tokens")
      null
    }
  }
}

package app.di

import app.account.api.AccountOperations
import app.accounts.AccountStore
import app.changeevent.Thunk
import app.http.auth.AccessTokenCache

/**
 * The application-wide module whose generated factories sit beside it (StorageFactory,
 * AuthProvider, …). Holds the providers the app graph (com.melvevex.toolkit.AppComponent) uses.
 */
object AppModule {
    fun provideAccessTokens(credentialStore: AccountOperations): AccessTokenCache = AccessTokenCache(credentialStore)

    /** The access token of the account that is current when the gateway asks, or null. */
    fun provideAccessTokenProvider(tokenCache: AccessTokenCache, accountStore: AccountStore): Thunk =
        object : Thunk {
            override fun invoke(): Any? = accountStore.currentAccount?.let { tokenCache.getAccessToken(it) }
        }
}

package app.di

import android.app.Application
import app.account.api.AccountOperations
import app.api2.ApiClient
import app.billing.BillingCountryRepository
import app.font2.FontManager
import app.lifecycle.ImagePickerManager
import app.resources.ImageDownloader
import coil.ImageLoader
import okhttp3.OkHttpClient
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

    /** The app's typefaces (assets/fonts); thin falls back to medium. */
    fun provideFonts(application: Application): FontManager =
        FontManager(application, "fonts/Poppins-Medium.ttf", "fonts/Poppins-Regular.ttf", "fonts/Poppins-SemiBold.ttf", null)

    fun provideNetworkHelper(application: Application, client: OkHttpClient): ImageDownloader = ImageDownloader(application, client)

    /** Pinned like the gateway's own client. */
    fun provideCertificatePinnedClient(): OkHttpClient =
        OkHttpClient.Builder().certificatePinner(ApiClient.certificatePinner).build()

    fun provideAppLauncher(application: Application): BillingCountryRepository = BillingCountryRepository(application)

    fun provideImageLoader(application: Application): ImageLoader = ImageLoader.Builder(application).build()

    fun provideStorageHelper(application: Application): ImagePickerManager = ImagePickerManager(application)
}

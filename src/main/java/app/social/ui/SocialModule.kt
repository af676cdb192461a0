/*
 * Builds the social feature's objects by hand, with no state kept in the object itself. It
 * produces a screen injector from its factory and a per-account preferences DataStore. It also
 * produces a profile store built on a DataStore and Moshi, and three use-case bundles that pass
 * their callback arguments straight into constructors. The DataStore returned by
 * provideSocialAccountsDataStore has the type that provideSocialAccountsRepository takes, so the
 * two chain naturally when wired together.
 */
package app.social.ui

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.drasarel.DataStoreCache
import app.social3.CountCallback
import app.social3.CreateProfileCallback
import app.social3.FetchFeedCallback
import app.social3.FetchTokenCallback
import app.social3.DeleteItemCallback
import app.social3.MediaValidator
import app.social3.IsConnectedCallback
import app.social3.LoadCallback
import app.social3.LogoutCallback
import app.social3.LookupCallback
import app.social3.NotifyCallback
import app.social3.OpenFileCallback
import app.social3.PublishCallback
import app.social3.PublishPostCallback
import app.social3.ReadFileCallback
import app.social3.RemoveCallback
import app.social3.ResolveUriCallback
import app.social3.SaveFileCallback
import app.social3.GetSocialPostDetails
import app.social3.SetVisibilityCallback
import app.social3.SharePhotoCallback
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.social3.ToggleCallback
import app.social3.UpdateNameCallback
import app.social3.UpdateProfileCallback
import app.social3.UploadFileCallback
import app.social3.CreatePostCallback
import app.social5.ManagedProfileService
import app.social5.SocialProfileStore
import com.melvevex.appconnect.Account
import com.squareup.moshi.Moshi
import social3.SocialScreenInjector

/**
 * Dependency injection module for Social Media components.
 */
object SocialModule {

    /**
     * Delegates entirely to factory.create(); nothing is stored here, so each call returns
     * whatever the factory produces.
     */
    fun createFromFactory(factory: SocialScreenInjector.Factory): SocialScreenInjector = factory.create()

    /**
     * Returns the concrete SocialProfileStore under the ManagedProfileService type, so callers
     * depend only on the interface; the DataStore and Moshi are handed over unchanged.
     */
    fun provideSocialAccountsRepository(
        dataStore: DataStore<Preferences>,
        moshi: Moshi,
    ): ManagedProfileService = SocialProfileStore(dataStore, moshi)

    fun provideSocialAccountsDataStore(application: Application, account: Account) : DataStore<Preferences> {
        // The path nests a fixed file name under a folder named by the account key, so accounts
        // with different keys get different files; for a key "k1" the result ends in
        // "/k1/socialaccountscachestore.preferences_pb" under the app cache directory, which
        // Android may clear when storage runs low.
        val cacheName = application.cacheDir.path + "/" + account.getAccountKey() + "/socialaccountscachestore.preferences_pb"
        // DataStoreCache.get receives only the full path string, and the same account key always
        // yields the same string here.
        return DataStoreCache.get(cacheName)
    }

    /**
     * Each callback is passed by name to the same-named SocialProfileUseCases parameter, so the
     * parameter name decides which slot a value fills.
     */
    fun provideSocialAccountsUseCases(
        getConnectSocialAccountAuthorizationUrl: CountCallback,
        getConnectedSocialAccounts: SetVisibilityCallback,
        getSocialProfiles: NotifyCallback,
        getNetworkProfiles: PublishCallback,
        updateSocialProfiles: UpdateProfileCallback,
        createSocialProfile: CreateProfileCallback,
        disconnectSocialAccount: UpdateNameCallback,
    ) = SocialProfileUseCases(
        getConnectSocialAccountAuthorizationUrl = getConnectSocialAccountAuthorizationUrl,
        getConnectedSocialAccounts = getConnectedSocialAccounts,
        getSocialProfiles = getSocialProfiles,
        getNetworkProfiles = getNetworkProfiles,
        updateSocialProfiles = updateSocialProfiles,
        createSocialProfile = createSocialProfile,
        disconnectSocialAccount = disconnectSocialAccount,
    )

    /**
     * Same by-name pass-through as the profile bundle, for six post-related callbacks.
     */
    fun provideSocialPostUseCases(
        getSocialPostDetails: GetSocialPostDetails,
        getSocialPost: RemoveCallback,
        saveDraftSocialPost: CreatePostCallback,
        updateSocialPost: PublishPostCallback,
        deleteSocialPost: LookupCallback,
        socialTooltipUseCase: ToggleCallback
    ) = SocialPostUseCases(
        getSocialPostDetails = getSocialPostDetails,
        getSocialPost = getSocialPost,
        saveDraftSocialPost = saveDraftSocialPost,
        updateSocialPost = updateSocialPost,
        deleteSocialPost = deleteSocialPost,
        socialTooltipUseCase = socialTooltipUseCase
    )

    /**
     * Unlike the other bundles, these thirteen values go to SocialVideoUseCases by position, so
     * the parameter order here must match its constructor's order exactly.
     */
    fun provideSocialVideoUseCases(
        getSocialVideoEntitlementUseCase: LoadCallback,
        getUploadVideoUrlObjectUseCase: LogoutCallback,
        uploadVideoUseCase: OpenFileCallback,
        getMediaFileInfo: UploadFileCallback,
        getThumbnailForVideoFileUseCase: SaveFileCallback,
        deleteLocalFileFromCache: DeleteItemCallback,
        clearCachedVideos: MediaValidator,
        checkVideoUrlValidityUseCase: FetchTokenCallback,
        isFileCachedUseCase: FetchFeedCallback,
        renamedCachedFileUseCase: ReadFileCallback,
        getUriForCachedFileUseCase: ResolveUriCallback,
        isActiveNetworkMeteredUseCase: IsConnectedCallback,
        copyContentUriToCacheUseCase: SharePhotoCallback,
    ) = SocialVideoUseCases(
        getSocialVideoEntitlementUseCase,
        getUploadVideoUrlObjectUseCase,
        uploadVideoUseCase,
        getMediaFileInfo,
        getThumbnailForVideoFileUseCase,
        deleteLocalFileFromCache,
        clearCachedVideos,
        checkVideoUrlValidityUseCase,
        isFileCachedUseCase,
        renamedCachedFileUseCase,
        getUriForCachedFileUseCase,
        isActiveNetworkMeteredUseCase,
        copyContentUriToCacheUseCase,
    )
}

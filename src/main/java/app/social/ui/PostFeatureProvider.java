package app.social.ui;

import inject.DaggerFactory;
import inject.DaggerProvider;
import inject.ProviderChecks;

import app.social3.FetchTokenCallback;
import app.social3.ResolveUriCallback;
import app.social3.UploadFileCallback;
import app.social3.IsConnectedCallback;
import app.social3.OpenFileCallback;
import app.social3.FetchFeedCallback;
import app.social3.ReadFileCallback;
import app.social3.LoadCallback;
import app.social3.SaveFileCallback;
import app.social3.LogoutCallback;
import app.social3.SocialVideoUseCases;
import app.social3.DeleteItemCallback;
import app.social3.MediaValidator;
import app.social3.SharePhotoCallback;

/**
 * Dagger factory for SocialVideoUseCases from thirteen dependencies. One order runs through the
 * fields, constructor, create, provide and get: load, logout, openFile, uploadFile, saveFile,
 * deleteItem, mediaValidator, fetchToken, fetchFeed, readFile, resolveUri, isConnected,
 * sharePhoto. The import list follows a different order, so go by this one.
 */
public final class PostFeatureProvider implements DaggerFactory {

    private final DaggerProvider loadProvider;
    private final DaggerProvider logoutProvider;
    private final DaggerProvider openFileProvider;
    private final DaggerProvider uploadFileProvider;
    private final DaggerProvider saveFileProvider;
    private final DaggerProvider deleteItemProvider;
    private final DaggerProvider mediaValidatorProvider;
    private final DaggerProvider fetchTokenProvider;
    private final DaggerProvider fetchFeedProvider;
    private final DaggerProvider readFileProvider;
    private final DaggerProvider resolveUriProvider;
    private final DaggerProvider isConnectedProvider;
    private final DaggerProvider sharePhotoProvider;

    private PostFeatureProvider(
            DaggerProvider loadProvider,
            DaggerProvider logoutProvider,
            DaggerProvider openFileProvider,
            DaggerProvider uploadFileProvider,
            DaggerProvider saveFileProvider,
            DaggerProvider deleteItemProvider,
            DaggerProvider mediaValidatorProvider,
            DaggerProvider fetchTokenProvider,
            DaggerProvider fetchFeedProvider,
            DaggerProvider readFileProvider,
            DaggerProvider resolveUriProvider,
            DaggerProvider isConnectedProvider,
            DaggerProvider sharePhotoProvider) {
        this.loadProvider = loadProvider;
        this.logoutProvider = logoutProvider;
        this.openFileProvider = openFileProvider;
        this.uploadFileProvider = uploadFileProvider;
        this.saveFileProvider = saveFileProvider;
        this.deleteItemProvider = deleteItemProvider;
        this.mediaValidatorProvider = mediaValidatorProvider;
        this.fetchTokenProvider = fetchTokenProvider;
        this.fetchFeedProvider = fetchFeedProvider;
        this.readFileProvider = readFileProvider;
        this.resolveUriProvider = resolveUriProvider;
        this.isConnectedProvider = isConnectedProvider;
        this.sharePhotoProvider = sharePhotoProvider;
    }

    /**
     * Thirteen parameters of one type, so a swapped pair still compiles. The swap surfaces only as
     * a ClassCastException when get() casts that provider's value.
     */
    public static PostFeatureProvider create(
            DaggerProvider loadProvider,
            DaggerProvider logoutProvider,
            DaggerProvider openFileProvider,
            DaggerProvider uploadFileProvider,
            DaggerProvider saveFileProvider,
            DaggerProvider deleteItemProvider,
            DaggerProvider mediaValidatorProvider,
            DaggerProvider fetchTokenProvider,
            DaggerProvider fetchFeedProvider,
            DaggerProvider readFileProvider,
            DaggerProvider resolveUriProvider,
            DaggerProvider isConnectedProvider,
            DaggerProvider sharePhotoProvider) {
        return new PostFeatureProvider(
                loadProvider, logoutProvider, openFileProvider, uploadFileProvider, saveFileProvider,
                deleteItemProvider, mediaValidatorProvider, fetchTokenProvider, fetchFeedProvider, readFileProvider,
                resolveUriProvider, isConnectedProvider, sharePhotoProvider
        );
    }

    /**
     * Static, so callers holding the thirteen values can pass them directly without providers.
     * mediaValidator is the only non-callback and sits seventh.
     */
    public static SocialVideoUseCases provide(
            LoadCallback loadCallback,
            LogoutCallback logoutCallback,
            OpenFileCallback openFileCallback,
            UploadFileCallback uploadFileCallback,
            SaveFileCallback saveFileCallback,
            DeleteItemCallback deleteItemCallback,
            MediaValidator mediaValidator,
            FetchTokenCallback fetchTokenCallback,
            FetchFeedCallback fetchFeedCallback,
            ReadFileCallback readFileCallback,
            ResolveUriCallback resolveUriCallback,
            IsConnectedCallback isConnectedCallback,
            SharePhotoCallback sharePhotoCallback) {
        // The module's return passes through ensureNotNull before the cast to SocialVideoUseCases.
        return (SocialVideoUseCases) ProviderChecks.ensureNotNull(
                SocialModule.INSTANCE.provideSocialVideoUseCases(
                        loadCallback, logoutCallback, openFileCallback, uploadFileCallback, saveFileCallback,
                        deleteItemCallback, mediaValidator, fetchTokenCallback, fetchFeedCallback, readFileCallback,
                        resolveUriCallback, isConnectedCallback, sharePhotoCallback
                )
        );
    }

    @Override
    public SocialVideoUseCases get() {
        // Providers are queried left to right on every call, with no caching here. An exception
        // from one stops the rest from being queried.
        return provide(
                (LoadCallback) loadProvider.get(),
                (LogoutCallback) logoutProvider.get(),
                (OpenFileCallback) openFileProvider.get(),
                (UploadFileCallback) uploadFileProvider.get(),
                (SaveFileCallback) saveFileProvider.get(),
                (DeleteItemCallback) deleteItemProvider.get(),
                (MediaValidator) mediaValidatorProvider.get(),
                (FetchTokenCallback) fetchTokenProvider.get(),
                (FetchFeedCallback) fetchFeedProvider.get(),
                (ReadFileCallback) readFileProvider.get(),
                (ResolveUriCallback) resolveUriProvider.get(),
                (IsConnectedCallback) isConnectedProvider.get(),
                (SharePhotoCallback) sharePhotoProvider.get()
        );
    }
}

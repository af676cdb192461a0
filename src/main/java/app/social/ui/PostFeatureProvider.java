/*
 * Builds SocialVideoUseCases from twelve callbacks and a MediaValidator. create stores thirteen
 * providers in a fixed order. Later, get() resolves each one, casts it to its parameter type and
 * passes all thirteen, in that same order, to provide, which delegates to SocialModule and rejects
 * a null result. The ordering rule is purely positional: each slot must line up across the
 * constructor, create, provide and the module call.
 */
package app.social.ui;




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

public final class PostFeatureProvider implements dagger.internal.Factory {

    /**
     * All thirteen fields are the raw Provider type, so nothing at compile time ties a field to
     * the type it must yield; the pairing rests on position alone.
     */
    private final dagger.internal.Provider loadProvider;
    private final dagger.internal.Provider logoutProvider;
    private final dagger.internal.Provider openFileProvider;
    private final dagger.internal.Provider uploadFileProvider;
    private final dagger.internal.Provider saveFileProvider;
    private final dagger.internal.Provider deleteItemProvider;
    private final dagger.internal.Provider mediaValidatorProvider;
    private final dagger.internal.Provider fetchTokenProvider;
    private final dagger.internal.Provider fetchFeedProvider;
    private final dagger.internal.Provider readFileProvider;
    private final dagger.internal.Provider resolveUriProvider;
    private final dagger.internal.Provider isConnectedProvider;
    private final dagger.internal.Provider sharePhotoProvider;

    /**
     * Private, so instances come only through create; it only stores references and resolves
     * nothing, so no dependency is built until get() runs.
     */
    private PostFeatureProvider(
            dagger.internal.Provider loadProvider,
            dagger.internal.Provider logoutProvider,
            dagger.internal.Provider openFileProvider,
            dagger.internal.Provider uploadFileProvider,
            dagger.internal.Provider saveFileProvider,
            dagger.internal.Provider deleteItemProvider,
            dagger.internal.Provider mediaValidatorProvider,
            dagger.internal.Provider fetchTokenProvider,
            dagger.internal.Provider fetchFeedProvider,
            dagger.internal.Provider readFileProvider,
            dagger.internal.Provider resolveUriProvider,
            dagger.internal.Provider isConnectedProvider,
            dagger.internal.Provider sharePhotoProvider) {
        this.loadProvider = loadProvider;
        this.logoutProvider = logoutProvider;
        this.openFileProvider = openFileProvider;
        this.uploadFileProvider = uploadFileProvider;
        this.saveFileProvider = saveFileProvider;
        this.deleteItemProvider = deleteItemProvider;
        // mediaValidatorProvider sits seventh, between deleteItem and fetchToken, and is the only
        // slot that is not a callback; it must keep that position in every list when entries are
        // added or removed.
        this.mediaValidatorProvider = mediaValidatorProvider;
        this.fetchTokenProvider = fetchTokenProvider;
        this.fetchFeedProvider = fetchFeedProvider;
        this.readFileProvider = readFileProvider;
        this.resolveUriProvider = resolveUriProvider;
        this.isConnectedProvider = isConnectedProvider;
        this.sharePhotoProvider = sharePhotoProvider;
    }

    /**
     * Argument order must match the constructor exactly. The compiler accepts a swap of any two
     * providers, such as uploadFileProvider and saveFileProvider, and the mix-up only shows when
     * get() casts the results.
     */
    public static PostFeatureProvider create(
            dagger.internal.Provider loadProvider,
            dagger.internal.Provider logoutProvider,
            dagger.internal.Provider openFileProvider,
            dagger.internal.Provider uploadFileProvider,
            dagger.internal.Provider saveFileProvider,
            dagger.internal.Provider deleteItemProvider,
            dagger.internal.Provider mediaValidatorProvider,
            dagger.internal.Provider fetchTokenProvider,
            dagger.internal.Provider fetchFeedProvider,
            dagger.internal.Provider readFileProvider,
            dagger.internal.Provider resolveUriProvider,
            dagger.internal.Provider isConnectedProvider,
            dagger.internal.Provider sharePhotoProvider) {
        return new PostFeatureProvider(
                loadProvider, logoutProvider, openFileProvider, uploadFileProvider, saveFileProvider,
                deleteItemProvider, mediaValidatorProvider, fetchTokenProvider, fetchFeedProvider, readFileProvider,
                resolveUriProvider, isConnectedProvider, sharePhotoProvider
        );
    }

    /**
     * Static, so a caller that already holds the thirteen objects can build the use cases without
     * a factory instance; its parameter order mirrors provideSocialVideoUseCases one for one.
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
        // checkNotNullFromProvides turns a null from the module into a NullPointerException here,
        // before it can reach whoever injected SocialVideoUseCases.
        return (SocialVideoUseCases) dagger.internal.Preconditions.checkNotNullFromProvides(
                SocialModule.INSTANCE.provideSocialVideoUseCases(
                        loadCallback, logoutCallback, openFileCallback, uploadFileCallback, saveFileCallback,
                        deleteItemCallback, mediaValidator, fetchTokenCallback, fetchFeedCallback, readFileCallback,
                        resolveUriCallback, isConnectedCallback, sharePhotoCallback
                )
        );
    }

    @Override
    public SocialVideoUseCases get() {
        // Java evaluates arguments left to right, so the providers are asked in field order, load
        // first and sharePhoto last; if one throws, the ones after it are not asked. Nothing is
        // cached, so each get() resolves all thirteen providers again and calls the module again.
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

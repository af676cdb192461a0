/*
 * Builds SocialPostUseCases from six collaborators. get() resolves the six stored providers, casts
 * them and hands them to provide, which delegates to SocialModule.provideSocialPostUseCases and
 * turns a null result into an exception.
 */
package app.social.ui;




import app.social3.GetSocialPostDetails;
import app.social3.RemoveCallback;
import app.social3.CreatePostCallback;
import app.social3.PublishPostCallback;
import app.social3.LookupCallback;
import app.social3.ToggleCallback;
import app.social3.SocialPostUseCases;

public final class PostStoreProvider implements dagger.internal.Factory {

    /**
     * searchProvider feeds the GetSocialPostDetails slot, the first argument; each of the other
     * five yields a callback type.
     */
    private final dagger.internal.Provider searchProvider;
    private final dagger.internal.Provider removeProvider;
    private final dagger.internal.Provider createPostProvider;
    private final dagger.internal.Provider publishPostProvider;
    private final dagger.internal.Provider lookupProvider;
    private final dagger.internal.Provider toggleProvider;

    /**
     * All six fields share the raw Provider type, so a swapped pair still compiles and only fails
     * when get() casts.
     */
    private PostStoreProvider(dagger.internal.Provider searchProvider, dagger.internal.Provider removeProvider, dagger.internal.Provider createPostProvider,
                              dagger.internal.Provider publishPostProvider, dagger.internal.Provider lookupProvider, dagger.internal.Provider toggleProvider) {
        this.searchProvider = searchProvider;
        this.removeProvider = removeProvider;
        this.createPostProvider = createPostProvider;
        this.publishPostProvider = publishPostProvider;
        this.lookupProvider = lookupProvider;
        this.toggleProvider = toggleProvider;
    }

    public static PostStoreProvider create(dagger.internal.Provider searchProvider, dagger.internal.Provider removeProvider, dagger.internal.Provider createPostProvider,
                                           dagger.internal.Provider publishPostProvider, dagger.internal.Provider lookupProvider, dagger.internal.Provider toggleProvider) {
        return new PostStoreProvider(searchProvider, removeProvider, createPostProvider, publishPostProvider, lookupProvider, toggleProvider);
    }

    /**
     * The instance get() also goes through this static method; its parameter order is the order
     * provideSocialPostUseCases expects.
     */
    public static SocialPostUseCases provide(GetSocialPostDetails searchCallback, RemoveCallback removeCallback, CreatePostCallback createPostCallback,
                                             PublishPostCallback publishPostCallback, LookupCallback lookupCallback, ToggleCallback toggleCallback) {
        // checkNotNullFromProvides throws a NullPointerException on a null module result, so
        // provide never hands back null.
        return (SocialPostUseCases) dagger.internal.Preconditions.checkNotNullFromProvides(SocialModule.INSTANCE.provideSocialPostUseCases(searchCallback, removeCallback, createPostCallback, publishPostCallback, lookupCallback, toggleCallback));
    }

    @Override
    public SocialPostUseCases get() {
        // Each call re-resolves all six providers, left to right from searchProvider to
        // toggleProvider, and calls the module again; nothing is cached here.
        return provide((GetSocialPostDetails) searchProvider.get(), (RemoveCallback) removeProvider.get(),
                (CreatePostCallback) createPostProvider.get(), (PublishPostCallback) publishPostProvider.get(),
                (LookupCallback) lookupProvider.get(), (ToggleCallback) toggleProvider.get());
    }
}

/*
 * Builds SocialProfileUseCases from seven callbacks. get() resolves the seven stored providers,
 * casts each to its callback type and passes them to provide, which calls
 * SocialModule.provideSocialAccountsUseCases and rejects null. The factory keeps no result of its
 * own, so each get() runs the whole chain again.
 */
package app.social.ui;




import app.social3.CountCallback;
import app.social3.SetVisibilityCallback;
import app.social3.NotifyCallback;
import app.social3.PublishCallback;
import app.social3.UpdateProfileCallback;
import app.social3.CreateProfileCallback;
import app.social3.SocialProfileUseCases;
import app.social3.UpdateNameCallback;

/**
 * Dagger factory that gathers seven callbacks into SocialProfileUseCases. All seven fields share
 * the type dagger.internal.Provider, so the compiler cannot catch two swapped arguments to create. A swap
 * shows up only as a ClassCastException in get().
 */
public final class PostManagerProvider implements dagger.internal.Factory {

    /**
     * This field order is the one used everywhere: count, setVisibility, notify, publish,
     * updateProfile, createProfile, updateName.
     */
    private final dagger.internal.Provider countProvider;
    private final dagger.internal.Provider setVisibilityProvider;
    private final dagger.internal.Provider notifyProvider;
    private final dagger.internal.Provider publishProvider;
    private final dagger.internal.Provider updateProfileProvider;
    private final dagger.internal.Provider createProfileProvider;
    private final dagger.internal.Provider updateNameProvider;

    /**
     * Only reachable through create; it copies references and calls no provider, so building the
     * factory does nothing to the dependencies themselves.
     */
    private PostManagerProvider(dagger.internal.Provider countProvider, dagger.internal.Provider setVisibilityProvider, dagger.internal.Provider notifyProvider,
                                dagger.internal.Provider publishProvider, dagger.internal.Provider updateProfileProvider, dagger.internal.Provider createProfileProvider,
                                dagger.internal.Provider updateNameProvider) {
        this.countProvider = countProvider;
        this.setVisibilityProvider = setVisibilityProvider;
        this.notifyProvider = notifyProvider;
        this.publishProvider = publishProvider;
        this.updateProfileProvider = updateProfileProvider;
        this.createProfileProvider = createProfileProvider;
        this.updateNameProvider = updateNameProvider;
    }

    /**
     * Passes the seven providers straight to the constructor in the same order.
     */
    public static PostManagerProvider create(dagger.internal.Provider countProvider, dagger.internal.Provider setVisibilityProvider, dagger.internal.Provider notifyProvider,
                                             dagger.internal.Provider publishProvider, dagger.internal.Provider updateProfileProvider, dagger.internal.Provider createProfileProvider,
                                             dagger.internal.Provider updateNameProvider) {
        return new PostManagerProvider(countProvider, setVisibilityProvider, notifyProvider, publishProvider, updateProfileProvider, createProfileProvider, updateNameProvider);
    }

    /**
     * Static, so the seven callbacks can be combined without a factory instance; the module method
     * receives them in exactly this parameter order.
     */
    public static SocialProfileUseCases provide(CountCallback countCallback, SetVisibilityCallback setVisibilityCallback, NotifyCallback notifyCallback,
                                                PublishCallback publishCallback, UpdateProfileCallback updateProfileCallback, CreateProfileCallback createProfileCallback,
                                                UpdateNameCallback updateNameCallback) {
        // If the module returns null, checkNotNullFromProvides throws a NullPointerException here,
        // so provide never returns null.
        return (SocialProfileUseCases) dagger.internal.Preconditions.checkNotNullFromProvides(SocialModule.INSTANCE.provideSocialAccountsUseCases(countCallback, setVisibilityCallback, notifyCallback, publishCallback, updateProfileCallback, createProfileCallback, updateNameCallback));
    }

    @Override
    public SocialProfileUseCases get() {
        // Arguments are evaluated left to right, so countProvider is asked first and
        // updateNameProvider last. An exception from any provider stops the rest, and nothing
        // reaches the module.
        return provide((CountCallback) countProvider.get(), (SetVisibilityCallback) setVisibilityProvider.get(),
                (NotifyCallback) notifyProvider.get(), (PublishCallback) publishProvider.get(),
                (UpdateProfileCallback) updateProfileProvider.get(), (CreateProfileCallback) createProfileProvider.get(),
                (UpdateNameCallback) updateNameProvider.get());
    }
}

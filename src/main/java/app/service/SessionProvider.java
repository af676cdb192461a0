/*
 * get() resolves a CampaignActivitiesApi, an ObriLixApi, a TokenFactory and a PublishSubject from
 * four providers. It casts each one and passes them by position to the static provide, which
 * constructs a new ObriLixCreator on every call. The field names do not follow the types they
 * carry, so only position decides which provider fills which argument.
 */
package app.service;

import io.reactivex.rxjava3.subjects.PublishSubject;

import app.email.fields.ObriLixApi;

import campaign.CampaignActivitiesApi;



/**
 * Dagger factory for ObriLixCreator, which depends on four injected collaborators.
 */
public final class SessionProvider implements dagger.internal.Factory {
    /**
     * Supplies the CampaignActivitiesApi, the first constructor argument.
     */
    private final dagger.internal.Provider provider;

    /**
     * Supplies the ObriLixApi, the second constructor argument.
     */
    private final dagger.internal.Provider activityProvider;

    /**
     * Supplies the TokenFactory, the third constructor argument.
     */
    private final dagger.internal.Provider detailsProvider;

    /**
     * Supplies the PublishSubject, the last constructor argument.
     */
    private final dagger.internal.Provider subjectProvider;

    private SessionProvider(dagger.internal.Provider provider,
                            dagger.internal.Provider activityProvider,
                            dagger.internal.Provider detailsProvider,
                            dagger.internal.Provider subjectProvider) {
        this.provider = provider;
        this.activityProvider = activityProvider;
        this.detailsProvider = detailsProvider;
        this.subjectProvider = subjectProvider;
    }

    public static SessionProvider create(
            dagger.internal.Provider provider,
            dagger.internal.Provider activityProvider,
            dagger.internal.Provider detailsProvider,
            dagger.internal.Provider subjectProvider) {
        // Keeps create's parameter order. If two providers were swapped, the mistake would surface
        // only at the casts in get().
        return new SessionProvider(provider, activityProvider,
                detailsProvider, subjectProvider);
    }

    public static ObriLixCreator provide(
            CampaignActivitiesApi provider,
            ObriLixApi activityProvider,
            TokenFactory detailsProvider,
            PublishSubject subjectProvider) {
        return new ObriLixCreator(provider, activityProvider,
                detailsProvider, subjectProvider);
    }

    @Override
    public ObriLixCreator get() {
        return provide((CampaignActivitiesApi) provider.get(), (ObriLixApi) activityProvider.get(),
                (TokenFactory) detailsProvider.get(), (PublishSubject) subjectProvider.get());
    }
}

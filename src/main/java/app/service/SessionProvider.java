package app.service;

import events.CampaignChangedSubject;

import app.email.fields.ObriLixApi;

import campaign.CampaignActivitiesApi;

import inject.DaggerFactory;
import inject.DaggerProvider;

/**
 * Dagger factory for ObriLixCreator, which depends on four injected collaborators.
 */
public final class SessionProvider implements DaggerFactory {
    private final DaggerProvider provider;

    private final DaggerProvider activityProvider;

    private final DaggerProvider detailsProvider;

    private final DaggerProvider subjectProvider;

    private SessionProvider(DaggerProvider provider,
                            DaggerProvider activityProvider,
                            DaggerProvider detailsProvider,
                            DaggerProvider subjectProvider) {
        this.provider = provider;
        this.activityProvider = activityProvider;
        this.detailsProvider = detailsProvider;
        this.subjectProvider = subjectProvider;
    }

    public static SessionProvider create(
            DaggerProvider provider,
            DaggerProvider activityProvider,
            DaggerProvider detailsProvider,
            DaggerProvider subjectProvider) {
        return new SessionProvider(provider, activityProvider,
                detailsProvider, subjectProvider);
    }

    public static ObriLixCreator provide(
            CampaignActivitiesApi provider,
            ObriLixApi activityProvider,
            TokenFactory detailsProvider,
            CampaignChangedSubject subjectProvider) {
        // Arguments are passed by position. The constructor expects the activities API, the
        // campaign API, the token factory and the change subject, in that order.
        return new ObriLixCreator(provider, activityProvider,
                detailsProvider, subjectProvider);
    }

    @Override
    public ObriLixCreator get() {
        // Each provider must supply exactly the cast type. A new creator is built on every call,
        // so none is shared.
        return provide((CampaignActivitiesApi) provider.get(), (ObriLixApi) activityProvider.get(),
                (TokenFactory) detailsProvider.get(), (CampaignChangedSubject) subjectProvider.get());
    }
}

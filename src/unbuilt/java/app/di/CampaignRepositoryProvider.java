package app.di;

import app.splash.LoginNotifier;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class CampaignRepositoryProvider implements d_2 {
    private final g_2 provider;

    private CampaignRepositoryProvider(g_2 provider) {
        this.provider = provider;
    }

    public static CampaignRepositoryProvider create(g_2 provider) {
        return new CampaignRepositoryProvider(provider);
    }

    /**
     * This returns the LoginNotifier built from the session manager. No campaign data is involved.
     */
    public static LoginNotifier provideCampaignRepository(AccountSessionManager sessionManager) {
        return (LoginNotifier) f_2.e(AppModule.INSTANCE.provideLoginNotifier(sessionManager));
    }

    @Override
    public LoginNotifier get() {
        return provideCampaignRepository((AccountSessionManager) provider.get());
    }
}

package app.social.ui;

import inject.DaggerFactory;
import inject.DaggerProvider;
import inject.ProviderChecks;

import app.social5.ManagedProfileService;

import storage.AccountService;

import support.RepositoryConfig;

/**
 * Dagger factory for ManagedProfileService. The constructor is private, so instances come only
 * from create.
 */
public final class AppConnectServiceProvider implements DaggerFactory {

    private final DaggerProvider clientProvider;
    private final DaggerProvider configProvider;

    private AppConnectServiceProvider(DaggerProvider clientProvider, DaggerProvider configProvider) {
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }

    public static AppConnectServiceProvider create(DaggerProvider clientProvider, DaggerProvider configProvider) {
        return new AppConnectServiceProvider(clientProvider, configProvider);
    }

    /**
     * Static, so callers already holding both values can skip the providers. The module result
     * passes through ensureNotNull before the cast.
     */
    public static ManagedProfileService provide(AccountService client, RepositoryConfig config) {
        return (ManagedProfileService) ProviderChecks.ensureNotNull(SocialModule.INSTANCE.provideSocialAccountsRepository(client, config));
    }

    @Override
    public ManagedProfileService get() {
        // Both providers are asked again on every call, and nothing is cached here. A wrongly
        // typed binding fails here with ClassCastException.
        return provide((AccountService) clientProvider.get(), (RepositoryConfig) configProvider.get());
    }
}

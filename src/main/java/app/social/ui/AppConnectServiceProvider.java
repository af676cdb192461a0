/*
 * Supplies the ManagedProfileService. get() takes a DataStore and a Moshi from the two providers
 * and passes them to provide, which builds the service through SocialModule and refuses a null
 * result.
 */
package app.social.ui;




import app.social5.ManagedProfileService;

import androidx.datastore.core.DataStore;

import com.squareup.moshi.Moshi;

public final class AppConnectServiceProvider implements dagger.internal.Factory {

    private final dagger.internal.Provider clientProvider;
    private final dagger.internal.Provider configProvider;

    private AppConnectServiceProvider(dagger.internal.Provider clientProvider, dagger.internal.Provider configProvider) {
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }

    public static AppConnectServiceProvider create(dagger.internal.Provider clientProvider, dagger.internal.Provider configProvider) {
        return new AppConnectServiceProvider(clientProvider, configProvider);
    }

    public static ManagedProfileService provide(DataStore client, Moshi config) {
        return (ManagedProfileService) dagger.internal.Preconditions.checkNotNullFromProvides(SocialModule.INSTANCE.provideSocialAccountsRepository(client, config));
    }

    @Override
    public ManagedProfileService get() {
        // The raw providers return Object, so these casts are the only type check; a provider
        // wired to the wrong type fails here with a ClassCastException.
        return provide((DataStore) clientProvider.get(), (Moshi) configProvider.get());
    }
}

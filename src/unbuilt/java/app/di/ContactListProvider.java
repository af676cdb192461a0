package app.di;

import app.config.CompositeConfigSource;
import app.config.RemoteConfigSource;
import app.prefs.RemoteParameterPrefs;
import app.calmelia.CalmeliaParameterStore;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class ContactListProvider implements d_2 {
    private final g_2 firstProvider;
    private final g_2 secondProvider;
    private final g_2 thirdProvider;

    private ContactListProvider(g_2 firstProvider, g_2 secondProvider, g_2 thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static ContactListProvider create(g_2 firstProvider, g_2 secondProvider, g_2 thirdProvider) {
        return new ContactListProvider(firstProvider, secondProvider, thirdProvider);
    }

    /**
     * Three parameter sources are merged into one CompositeConfigSource by
     * provideRemoteParameters.
     */
    public static CompositeConfigSource provideContactList(CalmeliaParameterStore calmelia, RemoteConfigSource firebase, RemoteParameterPrefs local) {
        return (CompositeConfigSource) f_2.e(AppModule.INSTANCE.provideRemoteParameters(calmelia, firebase, local));
    }

    @Override
    public CompositeConfigSource get() {
        // The providers must supply, in order, the Calmelia store, the remote config source and the
        // local prefs. A mismatch fails at the cast.
        return provideContactList((CalmeliaParameterStore) firstProvider.get(), (RemoteConfigSource) secondProvider.get(), (RemoteParameterPrefs) thirdProvider.get());
    }
}

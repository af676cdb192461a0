/*
 * Dagger factory for the CompositeConfigSource that AppModule.INSTANCE.provideRemoteParameters
 * assembles from three inputs: a CalmeliaParameterStore, a RemoteConfigSource and
 * RemoteParameterPrefs. create keeps the three providers in the order given, and get() asks each
 * one, casts the values and passes them to the static provideContactList. That method rejects a
 * null module result with a NullPointerException, so the caller never receives a null source.
 */
package app.di;

import app.config.CompositeConfigSource;
import app.config.RemoteConfigSource;
import app.prefs.RemoteParameterPrefs;
import app.calmelia.CalmeliaParameterStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContactListProvider implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider thirdProvider;

    /**
     * The providers are only stored here; none of them is read until get() runs.
     */
    private ContactListProvider(Provider firstProvider, Provider secondProvider, Provider thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static ContactListProvider create(Provider firstProvider, Provider secondProvider, Provider thirdProvider) {
        return new ContactListProvider(firstProvider, secondProvider, thirdProvider);
    }

    public static CompositeConfigSource provideContactList(CalmeliaParameterStore calmelia, RemoteConfigSource firebase, RemoteParameterPrefs local) {
        return (CompositeConfigSource) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRemoteParameters(calmelia, firebase, local));
    }

    @Override
    public CompositeConfigSource get() {
        // The providers must supply, in order, the Calmelia store, the remote config source and the
        // local prefs. A mismatch fails at the cast.
        return provideContactList((CalmeliaParameterStore) firstProvider.get(), (RemoteConfigSource) secondProvider.get(), (RemoteParameterPrefs) thirdProvider.get());
    }
}

/*
 * Supplies AccountPrefs built by AppModule.instance.provideUserPreferences from a JsonCodec and
 * AccountPreferences, reading both providers on each get call.
 */
package app.di4;

import json.JsonCodec;

import app.di.AccountPrefs;
import app.provider.AccountPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextBundleFactory implements Factory {
    private final Provider tokenProvider;
    private final Provider inputProvider;

    private ContextBundleFactory(Provider tokenProvider, Provider inputProvider) {
        this.tokenProvider = tokenProvider;
        this.inputProvider = inputProvider;
    }

    public static ContextBundleFactory create(Provider tokenProvider, Provider inputProvider) {
        return new ContextBundleFactory(tokenProvider, inputProvider);
    }

    public static AccountPrefs provideBundle(JsonCodec jsonCodec, AccountPreferences accountPreferences) {
        // As the casts in get show, tokenProvider must yield the JsonCodec and inputProvider the
        // AccountPreferences. A null result throws a NullPointerException.
        return (AccountPrefs) Preconditions.checkNotNullFromProvides(AppModule.instance.provideUserPreferences(jsonCodec, accountPreferences));
    }

    @Override
    public AccountPrefs get() {
        return provideBundle((JsonCodec) this.tokenProvider.get(), (AccountPreferences) this.inputProvider.get());
    }
}

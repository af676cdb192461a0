/*
 * Dagger factory for OpenInActionHandler. of wraps a provider. Each get call fetches a value from
 * that provider, casts it to SearchCallback and passes it to create, which returns a new handler
 * every time.
 */
package app.openin;

import app.social3.SearchCallback;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OpenInActionProvider implements Factory {

    private final Provider provider;

    private OpenInActionProvider(Provider provider) {
        super();

        this.provider = provider;
    }

    public static OpenInActionProvider of(Provider provider) {
        return new OpenInActionProvider(provider);
    }

    public static OpenInActionHandler create(SearchCallback searchCallback) {
        return new OpenInActionHandler(
            searchCallback
        );
    }

    @Override
    public OpenInActionHandler get() {
        return create(
            (SearchCallback) (provider.get())
        );
    }
}

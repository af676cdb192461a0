package app.openin;

import app.social3.SearchCallback;

import lx.d_2;
import lx.g_2;

public final class OpenInActionProvider implements d_2 {

    private final g_2 provider;

    private OpenInActionProvider(g_2 provider) {
        super();

        this.provider = provider;
    }

    /**
     * The only way to build a provider, since the constructor is private.
     */
    public static OpenInActionProvider of(g_2 provider) {
        return new OpenInActionProvider(provider);
    }

    public static OpenInActionHandler create(SearchCallback searchCallback) {
        return new OpenInActionHandler(
            searchCallback
        );
    }

    @Override
    public OpenInActionHandler get() {
        // Builds a new handler on every call; the provider's value must be a SearchCallback or the
        // cast throws.
        return create(
            (SearchCallback) (provider.get())
        );
    }
}

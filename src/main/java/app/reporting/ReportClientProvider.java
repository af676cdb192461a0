/*
 * Dagger factory that wraps an IndustryAveragesApi, taken from its Provider, in a new repository
 * object.
 */
package app.reporting;

import beldeto.api.IndustryAveragesApi;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportClientProvider implements Factory<BeldetoRepositoryImpl> {
    private final Provider<IndustryAveragesApi> provider;

    private ReportClientProvider(Provider<IndustryAveragesApi> provider) {
        this.provider = provider;
    }

    public static ReportClientProvider create(Provider<IndustryAveragesApi> provider) {
        return new ReportClientProvider(provider);
    }

    /**
     * Builds the repository straight from an API value, with no Provider needed; get() uses the
     * same path.
     */
    public static BeldetoRepositoryImpl createClient(IndustryAveragesApi api) {
        return new BeldetoRepositoryImpl(api);
    }

    @Override
    public BeldetoRepositoryImpl get() {
        // Asks the provider for the API on every call, so each get() returns a new repository and
        // nothing here is cached.
        return createClient(provider.get());
    }
}

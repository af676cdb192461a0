/*
 * Dagger factory that turns an AccountSessionManager into an app.ui.core ValueProvider through
 * AppModule.INSTANCE.provideSessionManager. get() casts its one provider's value and calls
 * provideReport, which throws NullPointerException if the module gives back null.
 */
package app.di;

import app.ui.core.ValueProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ReportProvider implements Factory {
    private final Provider provider;

    private ReportProvider(Provider provider) {
        this.provider = provider;
    }

    public static ReportProvider create(Provider provider) {
        return new ReportProvider(provider);
    }

    public static ValueProvider provideReport(AccountSessionManager sessionManager) {
        return (ValueProvider) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSessionManager(sessionManager));
    }

    @Override
    public ValueProvider get() {
        return provideReport((AccountSessionManager) provider.get());
    }
}

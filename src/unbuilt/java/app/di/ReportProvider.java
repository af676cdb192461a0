package app.di;

import app.ui.core.ValueProvider;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class ReportProvider implements d_2 {
    private final g_2 provider;

    private ReportProvider(g_2 provider) {
        this.provider = provider;
    }

    public static ReportProvider create(g_2 provider) {
        return new ReportProvider(provider);
    }

    /**
     * This returns the ValueProvider that provideSessionManager derives from the session manager.
     */
    public static ValueProvider provideReport(AccountSessionManager sessionManager) {
        return (ValueProvider) f_2.e(AppModule.INSTANCE.provideSessionManager(sessionManager));
    }

    @Override
    public ValueProvider get() {
        return provideReport((AccountSessionManager) provider.get());
    }
}

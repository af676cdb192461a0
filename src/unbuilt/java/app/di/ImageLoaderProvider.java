package app.di;

import android.app.Application;

import app.billing.BillingCountryRepository;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class ImageLoaderProvider implements d_2 {
    private final g_2 applicationProvider;

    private ImageLoaderProvider(g_2 applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ImageLoaderProvider create(g_2 applicationProvider) {
        return new ImageLoaderProvider(applicationProvider);
    }

    /**
     * This returns the BillingCountryRepository from provideAppLauncher. Neither name says image
     * loading.
     */
    public static BillingCountryRepository provideImageLoader(Application application) {
        return (BillingCountryRepository) f_2.e(AppModule.INSTANCE.provideAppLauncher(application));
    }

    @Override
    public BillingCountryRepository get() {
        return provideImageLoader((Application) applicationProvider.get());
    }
}

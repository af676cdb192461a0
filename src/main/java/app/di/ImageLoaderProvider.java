/*
 * Dagger factory whose get() returns a BillingCountryRepository, built by
 * AppModule.INSTANCE.provideAppLauncher from the Application that the single stored provider
 * supplies. The static provideImageLoader makes the module call and the null check, throwing
 * NullPointerException on a null result, so get() only adds the cast of the provider's value.
 */
package app.di;

import android.app.Application;

import app.billing.BillingCountryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ImageLoaderProvider implements Factory {
    private final Provider applicationProvider;

    private ImageLoaderProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ImageLoaderProvider create(Provider applicationProvider) {
        return new ImageLoaderProvider(applicationProvider);
    }

    public static BillingCountryRepository provideImageLoader(Application application) {
        return (BillingCountryRepository) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppLauncher(application));
    }

    @Override
    public BillingCountryRepository get() {
        return provideImageLoader((Application) applicationProvider.get());
    }
}

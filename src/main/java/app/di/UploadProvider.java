/*
 * Dagger factory for the app.account2 ValueProvider that AppModule.INSTANCE.provideAppStorage
 * builds from the Application. get() reads and casts the stored Application provider, then goes
 * through the static provideUpload, whose null check throws NullPointerException rather than
 * return null. No value is kept between calls.
 */
package app.di;

import android.app.Application;

import app.account2.ValueProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UploadProvider implements Factory {
    private final Provider applicationProvider;

    private UploadProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static UploadProvider create(Provider applicationProvider) {
        return new UploadProvider(applicationProvider);
    }

    public static ValueProvider provideUpload(Application application) {
        return (ValueProvider) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppStorage(application));
    }

    @Override
    public ValueProvider get() {
        return provideUpload((Application) applicationProvider.get());
    }
}

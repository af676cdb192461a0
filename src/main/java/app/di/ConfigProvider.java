/*
 * Dagger factory that returns the FontManager built by AppModule.INSTANCE.provideFonts from the
 * Application. get() reads the single Application provider and goes through the static
 * provideConfig, where checkNotNullFromProvides turns a null module result into a
 * NullPointerException.
 */
package app.di;

import android.app.Application;

import app.font2.FontManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConfigProvider implements Factory {
    private final Provider applicationProvider;

    private ConfigProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ConfigProvider create(Provider applicationProvider) {
        return new ConfigProvider(applicationProvider);
    }

    public static FontManager provideConfig(Application application) {
        return (FontManager) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFonts(application));
    }

    @Override
    public FontManager get() {
        return provideConfig((Application) applicationProvider.get());
    }
}

package app.di;

import android.app.Application;

import app.font2.FontManager;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class ConfigProvider implements d_2 {
    private final g_2 applicationProvider;

    private ConfigProvider(g_2 applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ConfigProvider create(g_2 applicationProvider) {
        return new ConfigProvider(applicationProvider);
    }

    /**
     * This returns the FontManager from provideFonts, the same type the binders assign to
     * fontUtils.
     */
    public static FontManager provideConfig(Application application) {
        return (FontManager) f_2.e(AppModule.INSTANCE.provideFonts(application));
    }

    @Override
    public FontManager get() {
        return provideConfig((Application) applicationProvider.get());
    }
}

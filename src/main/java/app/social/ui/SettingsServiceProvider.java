package app.social.ui;

import inject.DaggerFactory;
import inject.DaggerProvider;
import inject.ProviderChecks;

import social3.SocialScreenInjector;

/**
 * Dagger factory wrapping SocialModule.createFromFactory. Build instances through create.
 */
public final class SettingsServiceProvider implements DaggerFactory {

    private final DaggerProvider settingsProvider;

    private SettingsServiceProvider(DaggerProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public static SettingsServiceProvider create(DaggerProvider settingsProvider) {
        return new SettingsServiceProvider(settingsProvider);
    }

    public static SocialScreenInjector provide(SocialScreenInjector.Factory settingsInjector) {
        return (SocialScreenInjector) ProviderChecks.ensureNotNull(SocialModule.INSTANCE.createFromFactory(settingsInjector));
    }

    @Override
    public SocialScreenInjector get() {
        // Calls settingsProvider.get() afresh each time. The cast fails here if the binding is not
        // a SocialScreenInjector.Factory.
        return provide((SocialScreenInjector.Factory) settingsProvider.get());
    }
}

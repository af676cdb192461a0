/*
 * Supplies a SocialScreenInjector. get() takes a SocialScreenInjector.Factory from the single
 * provider, and provide passes it to SocialModule.createFromFactory, throwing a
 * NullPointerException if the result is null.
 */
package app.social.ui;




import social3.SocialScreenInjector;

public final class SettingsServiceProvider implements dagger.internal.Factory {

    private final dagger.internal.Provider settingsProvider;

    private SettingsServiceProvider(dagger.internal.Provider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public static SettingsServiceProvider create(dagger.internal.Provider settingsProvider) {
        return new SettingsServiceProvider(settingsProvider);
    }

    public static SocialScreenInjector provide(SocialScreenInjector.Factory settingsInjector) {
        return (SocialScreenInjector) dagger.internal.Preconditions.checkNotNullFromProvides(SocialModule.INSTANCE.createFromFactory(settingsInjector));
    }

    @Override
    public SocialScreenInjector get() {
        // Nothing is cached, so each get() asks the provider for a factory and calls
        // createFromFactory again.
        return provide((SocialScreenInjector.Factory) settingsProvider.get());
    }
}

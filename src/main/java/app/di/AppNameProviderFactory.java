/*
 * Dagger factory for the user-agent provider: get() takes the Application from its injected
 * provider and passes it to AppModule.provideAppNameProvider. checkNotNullFromProvides throws if
 * the module returns null. Each call builds a new anonymous provider object.
 */
package app.di;

import android.app.Application;

import app.changeevent.UserAgentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppNameProviderFactory implements Factory {
    private final Provider applicationProvider;

    private AppNameProviderFactory(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static AppNameProviderFactory create(Provider applicationProvider) {
        return new AppNameProviderFactory(applicationProvider);
    }

    /**
     * This returns the UserAgentProvider from provideAppNameProvider.
     */
    public static UserAgentProvider provideAppNameProvider(Application application) {
        return (UserAgentProvider) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppNameProvider(application));
    }

    @Override
    public UserAgentProvider get() {
        // The raw Provider is untyped, so a non-Application value fails at this cast with a
        // ClassCastException.
        return provideAppNameProvider((Application) applicationProvider.get());
    }
}

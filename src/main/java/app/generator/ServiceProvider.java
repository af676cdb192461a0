/*
 * Dagger factory for UserAccess. get() takes a PermissionChecker from the injected provider and
 * passes it, with the module, to the static provideService. provideService asks the module's
 * createUserAccess for the result and rejects null. Nothing is cached, so each get() runs the
 * module method again.
 */
package app.generator;

import app.text.PermissionChecker;




public final class ServiceProvider implements dagger.internal.Factory {
    private final ContentGeneratorProvider module;

    private final dagger.internal.Provider factoryProvider;

    private ServiceProvider(ContentGeneratorProvider module,
                            dagger.internal.Provider factoryProvider) {
        this.module = module;
        this.factoryProvider = factoryProvider;
    }

    public static ServiceProvider create(ContentGeneratorProvider module,
                                         dagger.internal.Provider factoryProvider) {
        return new ServiceProvider(module, factoryProvider);
    }

    public static UserAccess provideService(ContentGeneratorProvider instance,
                                                 PermissionChecker service) {
        // The module's result goes through dagger.internal.Preconditions.checkNotNull, so createUserAccess is
        // expected to return a value.
        return (UserAccess) dagger.internal.Preconditions.checkNotNull(instance.createUserAccess(service));
    }

    @Override
    public UserAccess get() {
        // A provider bound to anything other than a PermissionChecker fails at this cast.
        return provideService(module, (PermissionChecker) factoryProvider.get());
    }
}

package app.generator;

import app.text.PermissionChecker;

import inject.DaggerFactory;
import inject.DaggerProvider;
import inject.ProviderChecks;

/**
 * Dagger factory that asks the module to build UserAccess from an injected PermissionChecker.
 */
public final class ServiceProvider implements DaggerFactory {
    private final ContentGeneratorProvider module;

    private final DaggerProvider factoryProvider;

    private ServiceProvider(ContentGeneratorProvider module,
                            DaggerProvider factoryProvider) {
        this.module = module;
        this.factoryProvider = factoryProvider;
    }

    public static ServiceProvider create(ContentGeneratorProvider module,
                                         DaggerProvider factoryProvider) {
        return new ServiceProvider(module, factoryProvider);
    }

    public static UserAccess provideService(ContentGeneratorProvider instance,
                                                 PermissionChecker service) {
        // The module's result goes through ProviderChecks.checkNotNull, so createUserAccess is
        // expected to return a value.
        return (UserAccess) ProviderChecks.checkNotNull(instance.createUserAccess(service));
    }

    @Override
    public UserAccess get() {
        // Resolves the checker on every call. The provider must yield a PermissionChecker or the
        // cast fails.
        return provideService(module, (PermissionChecker) factoryProvider.get());
    }
}

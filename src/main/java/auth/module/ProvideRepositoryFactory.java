/*
 * Factory for an OktaClientProvider, built by AuthModule.provideClientProvider from the
 * Application and an OktaConfigProvider, the type ProvideAppDataFactory supplies. get reads both
 * providers, application first. proxyProvideRepository passes them to the module and null-checks
 * the result with checkNotNullFromProvides. OktaClientProvider is also a parameter type of
 * ProvidePageFactory and ProvideSessionFactory, so a change to this output type reaches both.
 */
package auth.module;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import android.app.Application;
import app.auth3.OktaClientProvider;
import app.auth3.OktaConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProvideRepositoryFactory implements Factory<OktaClientProvider> {
  private final AuthModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<OktaConfigProvider> oktaConfigProvider;

  private ProvideRepositoryFactory(AuthModule module,
      Provider<Application> applicationProvider,
      Provider<OktaConfigProvider> oktaConfigProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.oktaConfigProvider = oktaConfigProvider;
  }

  public static ProvideRepositoryFactory create(AuthModule module,
      Provider<Application> applicationProvider,
      Provider<OktaConfigProvider> oktaConfigProvider) {
    return new ProvideRepositoryFactory(module, applicationProvider, oktaConfigProvider);
  }

  public static OktaClientProvider proxyProvideRepository(AuthModule instance,
      Application application, OktaConfigProvider oktaConfigProvider) {
    return checkNotNullFromProvides(instance.provideClientProvider(application, oktaConfigProvider));
  }

  @Override
  public OktaClientProvider get() {
    return proxyProvideRepository(module, applicationProvider.get(), oktaConfigProvider.get());
  }
}

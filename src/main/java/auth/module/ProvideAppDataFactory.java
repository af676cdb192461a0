/*
 * Factory that gets an OktaConfigProvider from AuthModule.provideConfigProvider, handing it the
 * Application from the stored provider. get forwards to proxyProvideAppData, where
 * checkNotNullFromProvides throws a NullPointerException if the module method returns null. A null
 * therefore never reaches dependents. Whether a get call returns a fresh object is up to the
 * module method.
 */
package auth.module;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import android.app.Application;
import app.auth3.OktaConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProvideAppDataFactory implements Factory<OktaConfigProvider> {
  private final AuthModule module;

  private final Provider<Application> applicationProvider;

  private ProvideAppDataFactory(AuthModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ProvideAppDataFactory create(AuthModule module,
      Provider<Application> applicationProvider) {
    return new ProvideAppDataFactory(module, applicationProvider);
  }

  public static OktaConfigProvider proxyProvideAppData(AuthModule instance,
      Application application) {
    return checkNotNullFromProvides(instance.provideConfigProvider(application));
  }

  @Override
  public OktaConfigProvider get() {
    return proxyProvideAppData(module, applicationProvider.get());
  }
}

/*
 * Factory for AccountOperations, taken from AuthModule.provideTokenStorage with the Application
 * from the stored provider. get resolves the Application on each call and hands it to
 * proxyProvideStorage. proxyProvideStorage null-checks the module's result with
 * checkNotNullFromProvides, so a null return fails here with a NullPointerException. Instance
 * reuse is decided by the module method, not by this factory.
 */
package auth.module;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import android.app.Application;
import app.account.api.AccountOperations;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProvideStorageFactory implements Factory<AccountOperations> {
  private final AuthModule module;

  private final Provider<Application> applicationProvider;

  private ProvideStorageFactory(AuthModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ProvideStorageFactory create(AuthModule module,
      Provider<Application> applicationProvider) {
    return new ProvideStorageFactory(module, applicationProvider);
  }

  public static AccountOperations proxyProvideStorage(AuthModule instance, Application application) {
    return checkNotNullFromProvides(instance.provideTokenStorage(application));
  }

  @Override
  public AccountOperations get() {
    return proxyProvideStorage(module, applicationProvider.get());
  }
}

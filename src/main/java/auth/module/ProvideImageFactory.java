/*
 * Factory for a HandlerRouter obtained from AuthModule.provideNavigationMenu, which takes no
 * inputs. proxyProvideImage null-checks the module's result with checkNotNullFromProvides, and get
 * just passes the held module along.
 */
package auth.module;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import dagger.internal.Factory;
import remediation.HandlerRouter;

public final class ProvideImageFactory implements Factory<HandlerRouter> {
  private final AuthModule module;

  private ProvideImageFactory(AuthModule module) {
    this.module = module;
  }

  public static ProvideImageFactory create(AuthModule module) {
    return new ProvideImageFactory(module);
  }

  public static HandlerRouter proxyProvideImage(AuthModule instance) {
    return checkNotNullFromProvides(instance.provideNavigationMenu());
  }

  @Override
  public HandlerRouter get() {
    return proxyProvideImage(module);
  }
}

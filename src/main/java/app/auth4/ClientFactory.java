/*
 * Dagger factory for RemediationResolver, which takes no dependencies, so one shared factory
 * object serves every caller.
 */
package app.auth4;

import dagger.internal.Factory;

public final class ClientFactory implements Factory<RemediationResolver> {
  @Override
  public RemediationResolver get() {
    // Each call still constructs a new resolver; only the factory itself is shared.
    return newInstance();
  }

  public static ClientFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static RemediationResolver newInstance() {
    return new RemediationResolver();
  }

  // Lazily created shared instance.
  private abstract static class InstanceHolder {
    static final ClientFactory INSTANCE = new ClientFactory();
  }
}

package app.social3;

import app.token.TokenService;

/**
 * Builds a TokenProvisioner around the TokenService taken from one injected provider, creating a
 * new provisioner on each get() call.
 */
public final class UploadProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private UploadProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static UploadProvider create(dagger.internal.Provider dependency) {
    return new UploadProvider(dependency);
  }

  public static TokenProvisioner provide(TokenService dependency) {
    return new TokenProvisioner(dependency);
  }

  @Override
  public TokenProvisioner get() {
    // Resolves the TokenService again on each call; a result of another type throws
    // ClassCastException.
    return provide((TokenService) dependency.get());
  }
}

package app.social3;

import token.TokenService;

public final class UploadProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private UploadProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static UploadProvider create(lx.g_2 dependency) {
    return new UploadProvider(dependency);
  }

  /**
   * Never reuses instances: each call, including every get(), builds a new TokenProvisioner over
   * the service.
   */
  public static TokenProvisioner provide(TokenService dependency) {
    return new TokenProvisioner(dependency);
  }

  @Override
  public TokenProvisioner get() {
    return provide((TokenService) dependency.get());
  }
}

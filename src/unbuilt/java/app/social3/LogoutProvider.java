package app.social3;

import social.SocialApi;

public final class LogoutProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private LogoutProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static LogoutProvider create(lx.g_2 dependency) {
    return new LogoutProvider(dependency);
  }

  /**
   * Always returns a new SocialPostCreator around the given API; get() supplies the freshly
   * resolved API.
   */
  public static SocialPostCreator provide(SocialApi dependency) {
    return new SocialPostCreator(dependency);
  }

  @Override
  public SocialPostCreator get() {
    return provide((SocialApi) dependency.get());
  }
}

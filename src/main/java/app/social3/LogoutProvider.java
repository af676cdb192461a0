package app.social3;

import social.SocialApi;

/**
 * Builds a SocialPostCreator from the SocialApi resolved through one injected provider,
 * constructing a new creator on every get() call.
 */
public final class LogoutProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private LogoutProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static LogoutProvider create(dagger.internal.Provider dependency) {
    return new LogoutProvider(dependency);
  }

  public static SocialPostCreator provide(SocialApi dependency) {
    return new SocialPostCreator(dependency);
  }

  @Override
  public SocialPostCreator get() {
    // The provider must yield a SocialApi, otherwise the cast throws ClassCastException.
    return provide((SocialApi) dependency.get());
  }
}

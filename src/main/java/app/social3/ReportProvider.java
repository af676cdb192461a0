package app.social3;

import social.SocialApi;

/**
 * Builds a PostByIdFetcher from the SocialApi resolved through one injected provider, constructing
 * a new fetcher on each get() call.
 */
public final class ReportProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private ReportProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static ReportProvider create(dagger.internal.Provider dependency) {
    return new ReportProvider(dependency);
  }

  public static PostByIdFetcher provide(SocialApi dependency) {
    return new PostByIdFetcher(dependency);
  }

  @Override
  public PostByIdFetcher get() {
    // Each call resolves the SocialApi again; a result of another type throws ClassCastException.
    return provide((SocialApi) dependency.get());
  }
}

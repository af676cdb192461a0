package app.social3;

import social.SocialApi;

public final class ReportProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private ReportProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static ReportProvider create(lx.g_2 dependency) {
    return new ReportProvider(dependency);
  }

  /**
   * Every call returns a new PostByIdFetcher over the API; get() resolves the API each time.
   */
  public static PostByIdFetcher provide(SocialApi dependency) {
    return new PostByIdFetcher(dependency);
  }

  @Override
  public PostByIdFetcher get() {
    return provide((SocialApi) dependency.get());
  }
}

package app.social3;

import social.SocialApi;

public final class ContactSyncProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private ContactSyncProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static ContactSyncProvider create(lx.g_2 dependency) {
    return new ContactSyncProvider(dependency);
  }

  /**
   * Creates a PostDetailsRepository over the given API; every get() resolves the API anew and
   * creates another repository.
   */
  public static PostDetailsRepository provide(SocialApi dependency) {
    return new PostDetailsRepository(dependency);
  }

  @Override
  public PostDetailsRepository get() {
    return provide((SocialApi) dependency.get());
  }
}

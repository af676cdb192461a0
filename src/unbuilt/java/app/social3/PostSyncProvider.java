package app.social3;

import social.SocialApi;
import app.social5.ManagedProfileService;

/**
 * Every get() builds a new SocialAccountRemover; the social API lookup runs before the managed
 * profile service lookup.
 */
public final class PostSyncProvider implements lx.d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private PostSyncProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static PostSyncProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new PostSyncProvider(first, second);
  }

  public static SocialAccountRemover provide(SocialApi first, ManagedProfileService second) {
    return new SocialAccountRemover(first, second);
  }

  @Override
  public SocialAccountRemover get() {
    return provide((SocialApi) firstProvider.get(), (ManagedProfileService) secondProvider.get());
  }
}

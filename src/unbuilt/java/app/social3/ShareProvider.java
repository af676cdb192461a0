package app.social3;

import social.SocialApi;
import app.social5.ManagedProfileService;

/**
 * Produces a new SocialProfileFetcher on each get(), from the social API and the managed profile
 * service, resolved in that order.
 */
public final class ShareProvider implements lx.d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private ShareProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static ShareProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new ShareProvider(first, second);
  }

  public static SocialProfileFetcher provide(SocialApi first, ManagedProfileService second) {
    return new SocialProfileFetcher(first, second);
  }

  @Override
  public SocialProfileFetcher get() {
    return provide((SocialApi) firstProvider.get(), (ManagedProfileService) secondProvider.get());
  }
}

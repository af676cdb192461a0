package app.social3;

import social.SocialApi;
import app.social5.ManagedProfileService;

/**
 * Each get() returns a new ProfileRepository; callers wanting one shared repository must keep the
 * instance rather than calling get() again.
 */
public final class PhotoQueueProvider implements lx.d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private PhotoQueueProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static PhotoQueueProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new PhotoQueueProvider(first, second);
  }

  public static ProfileRepository provide(SocialApi first, ManagedProfileService second) {
    return new ProfileRepository(first, second);
  }

  @Override
  public ProfileRepository get() {
    return provide((SocialApi) firstProvider.get(), (ManagedProfileService) secondProvider.get());
  }
}

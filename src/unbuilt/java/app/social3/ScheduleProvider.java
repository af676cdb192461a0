package app.social3;

import social.SocialApi;
import app.social5.ManagedProfileService;

public final class ScheduleProvider implements lx.d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private ScheduleProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static ScheduleProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new ScheduleProvider(first, second);
  }

  /**
   * Static builder for SocialProfilesUseCase; get() calls it with both lookups resolved anew, so
   * this provider never reuses an instance.
   */
  public static SocialProfilesUseCase provide(SocialApi first, ManagedProfileService second) {
    return new SocialProfilesUseCase(first, second);
  }

  @Override
  public SocialProfilesUseCase get() {
    return provide((SocialApi) firstProvider.get(), (ManagedProfileService) secondProvider.get());
  }
}

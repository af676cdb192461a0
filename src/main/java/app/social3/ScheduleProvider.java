package app.social3;

import social.SocialApi;
import app.social5.ManagedProfileService;

/**
 * Builds a SocialProfilesUseCase from a SocialApi and a ManagedProfileService resolved through two
 * injected providers, constructing a new use case on every get() call.
 */
public final class ScheduleProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private ScheduleProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static ScheduleProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new ScheduleProvider(first, second);
  }

  public static SocialProfilesUseCase provide(SocialApi first, ManagedProfileService second) {
    // Static, so the use case can be built from already-resolved services without the providers.
    return new SocialProfilesUseCase(first, second);
  }

  @Override
  public SocialProfilesUseCase get() {
    // First provider supplies SocialApi, second ManagedProfileService; swapped wiring throws
    // ClassCastException.
    return provide((SocialApi) firstProvider.get(), (ManagedProfileService) secondProvider.get());
  }
}

package app.social3;

import social.SocialApi;
import app.social5.ManagedProfileService;

/**
 * Builds a ProfileRepository from a SocialApi and a ManagedProfileService, each read from its own
 * injected provider, constructing a new repository on every get() call.
 */
public final class PhotoQueueProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private PhotoQueueProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static PhotoQueueProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new PhotoQueueProvider(first, second);
  }

  public static ProfileRepository provide(SocialApi first, ManagedProfileService second) {
    // Static entry point for callers that already hold both services and need no providers.
    return new ProfileRepository(first, second);
  }

  @Override
  public ProfileRepository get() {
    // First provider must supply SocialApi, second ManagedProfileService; other wiring throws
    // ClassCastException.
    return provide((SocialApi) firstProvider.get(), (ManagedProfileService) secondProvider.get());
  }
}

package app.social3;

import social.SocialApi;
import app.social5.ManagedProfileService;

/**
 * Builds a ProfileCreator from a SocialApi and a ManagedProfileService, each resolved from its own
 * injected provider on every get() call, so each call yields a new creator.
 */
public final class MessageQueueProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private MessageQueueProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static MessageQueueProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new MessageQueueProvider(first, second);
  }

  /**
   * Static, so callers already holding both services can build a ProfileCreator without the
   * providers.
   */
  public static ProfileCreator provide(SocialApi first, ManagedProfileService second) {
    return new ProfileCreator(first, second);
  }

  @Override
  public ProfileCreator get() {
    // Order matters: the first provider must give SocialApi and the second ManagedProfileService,
    // or a cast throws.
    return provide((SocialApi) firstProvider.get(), (ManagedProfileService) secondProvider.get());
  }
}

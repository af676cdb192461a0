package app.social3;

import social.SocialApi;
import app.social5.ManagedProfileService;

/**
 * Each get() constructs a new ProfileCreator; both lookups are called every time, social API
 * first, managed profile service second.
 */
public final class MessageQueueProvider implements lx.d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private MessageQueueProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static MessageQueueProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new MessageQueueProvider(first, second);
  }

  public static ProfileCreator provide(SocialApi first, ManagedProfileService second) {
    return new ProfileCreator(first, second);
  }

  @Override
  public ProfileCreator get() {
    return provide((SocialApi) firstProvider.get(), (ManagedProfileService) secondProvider.get());
  }
}

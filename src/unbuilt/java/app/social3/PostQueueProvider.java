package app.social3;

import social.SocialApi;
import app.social5.ManagedProfileService;

/**
 * Builds a new ConnectionsRepository on each get(); the social API is resolved before the managed
 * profile service, matching constructor order.
 */
public final class PostQueueProvider implements lx.d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private PostQueueProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static PostQueueProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new PostQueueProvider(first, second);
  }

  public static ConnectionsRepository provide(SocialApi first, ManagedProfileService second) {
    return new ConnectionsRepository(first, second);
  }

  @Override
  public ConnectionsRepository get() {
    return provide((SocialApi) firstProvider.get(), (ManagedProfileService) secondProvider.get());
  }
}

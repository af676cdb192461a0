package app.social3;

import social.SocialApi;
import app.social5.ManagedProfileService;

/**
 * Builds a ConnectionsRepository from a SocialApi and a ManagedProfileService resolved through two
 * injected providers, creating a new repository each time get() runs.
 */
public final class PostQueueProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private PostQueueProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static PostQueueProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new PostQueueProvider(first, second);
  }

  public static ConnectionsRepository provide(SocialApi first, ManagedProfileService second) {
    // Static, so the repository can be built directly from already-resolved services.
    return new ConnectionsRepository(first, second);
  }

  @Override
  public ConnectionsRepository get() {
    // Both providers are asked again on each call; the first must give SocialApi, the second
    // ManagedProfileService.
    return provide((SocialApi) firstProvider.get(), (ManagedProfileService) secondProvider.get());
  }
}

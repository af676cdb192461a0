package app.social3;

import social.SocialApi;
import app.social5.ManagedProfileService;

/**
 * Builds a SocialAccountRemover from a SocialApi and a ManagedProfileService resolved through two
 * injected providers, creating a new remover each time get() runs.
 */
public final class PostSyncProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private PostSyncProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static PostSyncProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new PostSyncProvider(first, second);
  }

  public static SocialAccountRemover provide(SocialApi first, ManagedProfileService second) {
    // Static, so a remover can be built without a factory instance when both services are at hand.
    return new SocialAccountRemover(first, second);
  }

  @Override
  public SocialAccountRemover get() {
    // The casts assume SocialApi from the first provider and ManagedProfileService from the
    // second; mismatches throw ClassCastException.
    return provide((SocialApi) firstProvider.get(), (ManagedProfileService) secondProvider.get());
  }
}

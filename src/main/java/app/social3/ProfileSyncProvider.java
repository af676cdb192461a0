package app.social3;

import social.SocialApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Builds a PostUpdater from a SocialApi and a PublishSubject, both resolved from injected
 * providers, with a new updater on every get() call.
 */
public final class ProfileSyncProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private ProfileSyncProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static ProfileSyncProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new ProfileSyncProvider(first, second);
  }

  public static PostUpdater provide(SocialApi first, PublishSubject second) {
    // Static, so callers holding a SocialApi and PublishSubject can construct the updater
    // directly.
    return new PostUpdater(first, second);
  }

  @Override
  public PostUpdater get() {
    // The first provider must yield SocialApi and the second the PublishSubject, or the casts
    // fail.
    return provide((SocialApi) firstProvider.get(), (PublishSubject) secondProvider.get());
  }
}

package app.social3;

import social.SocialApi;
import app.social5.ManagedProfileService;

/**
 * Builds a SocialProfileFetcher from a SocialApi and a ManagedProfileService resolved through two
 * injected providers, creating a new fetcher each time get() runs.
 */
public final class ShareProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private ShareProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static ShareProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new ShareProvider(first, second);
  }

  public static SocialProfileFetcher provide(SocialApi first, ManagedProfileService second) {
    // Static, so callers holding both services can construct the fetcher directly.
    return new SocialProfileFetcher(first, second);
  }

  @Override
  public SocialProfileFetcher get() {
    // Both providers are read again on every call, first for SocialApi, second for
    // ManagedProfileService.
    return provide((SocialApi) firstProvider.get(), (ManagedProfileService) secondProvider.get());
  }
}

package app.provider;

import lx.d_2;
import lx.f_2;

/**
 * Builds the basic logged in user preference; each get() resolves account preferences first and
 * the second argument next, caching neither.
 */
public final class CampaignProvider implements d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private CampaignProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static CampaignProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new CampaignProvider(first, second);
  }

  public static Preference provide(AccountPreferences first, bx.t_2 second) {
    return (Preference) f_2.e(
        AccountPreferenceFactory.INSTANCE.basicLoggedInUser(first, second));
  }

  @Override
  public Preference get() {
    return provide((AccountPreferences) firstProvider.get(), (bx.t_2) secondProvider.get());
  }
}

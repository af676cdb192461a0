package app.provider;

import lx.d_2;
import lx.f_2;

/**
 * The single lookup is named factory but must yield AccountPreferences, or get() throws
 * ClassCastException on the cast.
 */
public final class FeedProvider implements d_2 {

  private final lx.g_2 factory;

  private FeedProvider(lx.g_2 factory) {
    this.factory = factory;
  }

  public static FeedProvider create(lx.g_2 factory) {
    return new FeedProvider(factory);
  }

  public static Preference provide(AccountPreferences factory) {
    return (Preference) f_2.e(
        AccountPreferenceFactory.INSTANCE.emailAuthGroupKey(factory));
  }

  @Override
  public Preference get() {
    return provide((AccountPreferences) factory.get());
  }
}

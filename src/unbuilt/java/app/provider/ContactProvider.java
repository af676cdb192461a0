package app.provider;

import lx.d_2;
import lx.f_2;

/**
 * Needs only account preferences; get() resolves them on every call and builds the privileges
 * preference from them.
 */
public final class ContactProvider implements d_2 {

  private final lx.g_2 firstProvider;

  private ContactProvider(lx.g_2 first) {
    firstProvider = first;
  }

  public static ContactProvider create(lx.g_2 first) {
    return new ContactProvider(first);
  }

  public static Preference provide(AccountPreferences first) {
    return (Preference) f_2.e(AccountPreferenceFactory.INSTANCE.privileges(first));
  }

  @Override
  public Preference get() {
    return provide((AccountPreferences) firstProvider.get());
  }
}

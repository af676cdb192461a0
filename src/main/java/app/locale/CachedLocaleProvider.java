/*
 * Builds LocaleData from the default LocaleList, wrapping each Locale in a LocaleItem in list
 * order, and reuses it until getDefault() returns a different instance.
 */
package app.locale;

import android.os.LocaleList;

import java.util.ArrayList;

import app.sync.SyncLock;

public final class CachedLocaleProvider implements LocaleProvider {
  private final SyncLock lock = new SyncLock();

  private LocaleList cachedLocales;
  private LocaleData cachedData;

  @Override public LocaleData getLocaleData() {
    LocaleList list = LocaleList.getDefault();

    // The check and both cache fields change together under one lock, so callers never see a
    // cachedData that belongs to a different list than cachedLocales.
    synchronized (lock) {
      // Rebuild only when the default locale list instance has changed
      if (cachedData == null || list != cachedLocales) {
        int listCount = list.size();
        ArrayList<LocaleItem> localeItems = new ArrayList<>(listCount);
        for (int i = 0; i < listCount; i++) {
          localeItems.add(new LocaleItem(list.get(i)));
        }

        cachedLocales = list;
        cachedData = new LocaleData(localeItems);
      }

      return cachedData;
    }
  }
}

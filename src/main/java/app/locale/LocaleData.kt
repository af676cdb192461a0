package app.locale

import java.util.Locale

/**
 * One locale of the default locale list (written: the first commit lacks it; `CachedLocaleProvider` makes one per entry).
 */
class LocaleItem(val locale: Locale)

/**
 * The default locale list as `CachedLocaleProvider` caches it, in the platform's order (written: the first commit lacks it).
 */
class LocaleData(val items: List<LocaleItem>)

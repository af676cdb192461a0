package resources

import com.melvevex.toolkit.R

/** The app's "… ago" plurals, by the names app.util2.RelativeDateFormatter reads them under. */
object AppPluralIds {
    val SECONDS_AGO = R.plurals.core_seconds_ago
    val MINUTES_AGO = R.plurals.core_minutes_ago
}

package resources

import com.melvevex.toolkit.R

/** The app's date and time phrases, by the names app.util2.RelativeDateFormatter reads them under. */
object AppStringIds {
    val DATE_TIME = R.string.core_date_time
    val TODAY = R.string.core_today_at
    // The formatter names these from the event's side: its "yesterday" is an event on the day after now.
    val YESTERDAY = R.string.core_tomorrow_at
    val TOMORROW = R.string.core_yesterday_at
    val WEEKDAY_PAST = R.string.core_weekday_at
    val WEEKDAY_FUTURE = R.string.core_weekday_at
}

/*
 * Builds human-readable timestamps from Android string and plural resources. formatRelative
 * compares an event with a reference time and picks the first matching case: seconds or minutes
 * ago, today, an adjacent day, or a short weekday. Failing all of these, it falls back to
 * formatDateTime's full localized date and time. Times use either a fixed HH:mm pattern or the
 * locale's short time style, chosen by use24Hour.
 */
package app.util2

import android.content.res.Resources
import resources.AppPluralIds
import resources.AppStringIds
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

class RelativeDateFormatter(private val resources: Resources) {
    fun formatDateTime(
        event: LocalDateTime,
        locale: Locale = Locale.getDefault(),
        use24Hour: Boolean = false
    ): String {
        val datePart = event.format(
            DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                .withLocale(locale))
        val timePart = formatTimeOf(event, locale, use24Hour)
        return resources.getString(AppStringIds.DATE_TIME, datePart, timePart)
    }

    fun formatRelative(
        event: LocalDateTime,
        relativeTo: LocalDateTime = LocalDateTime.now(),
        locale: Locale = Locale.getDefault(),
        use24Hour: Boolean = false
    ): String {
        // Whole minutes from event to relativeTo, positive when the event is earlier; 0 means they
        // are under a minute apart.
        val diff = ChronoUnit.MINUTES.between(event, relativeTo)

        // This local overload binds locale and use24Hour so the branches only pass the time.
        fun formatTimeOf(time: LocalDateTime) = formatTimeOf(time, locale, use24Hour)

        return if (event > relativeTo) {
            when {
                event.isSameDayAs(relativeTo) -> resources.getString(AppStringIds.TODAY,
                    formatTimeOf(event))
                event.isYesterday(relativeTo) -> resources.getString(AppStringIds.YESTERDAY,
                    formatTimeOf(event))
                ChronoUnit.DAYS.between(relativeTo, event) <= 5 -> {
                    resources.getString(
                        AppStringIds.WEEKDAY_PAST,
                        event.format(DateTimeFormatter.ofPattern("eee")),
                        formatTimeOf(event)
                    )
                }
                else -> formatDateTime(event, locale, use24Hour = use24Hour)
            }
        } else when {
            // Example: event 10:00:00 and relativeTo 10:00:42 give diff 0 and sec 42; equal times
            // give 0.
            diff == 0L -> {
                val sec = ChronoUnit.SECONDS.between(event, relativeTo).toInt()
                resources.getQuantityString(AppPluralIds.SECONDS_AGO, sec, sec)
            }
            // Reached from one minute up to just under an hour earlier, for example 59 minutes.
            ChronoUnit.HOURS.between(event, relativeTo) == 0L -> {
                val min = ChronoUnit.MINUTES.between(event, relativeTo).toInt()
                resources.getQuantityString(AppPluralIds.MINUTES_AGO, min, min)
            }
            event.isSameDayAs(relativeTo) -> resources.getString(AppStringIds.TODAY,
                formatTimeOf(event))
            event.isTomorrow(relativeTo) -> resources.getString(AppStringIds.TOMORROW,
                formatTimeOf(event))
            // DAYS.between counts whole 24-hour spans, so Monday 23:00 to Saturday 22:00 is 4. The
            // "eee" pattern formats with the default locale, not the locale argument.
            ChronoUnit.DAYS.between(event, relativeTo) <= 5 -> {
                resources.getString(
                    AppStringIds.WEEKDAY_FUTURE,
                    event.format(DateTimeFormatter.ofPattern("eee")),
                    formatTimeOf(event)
                )
            }
            else -> formatDateTime(event, locale, use24Hour = use24Hour)
        }
    }

    /**
     * Each helper compares dates truncated to midnight, so the time of day is ignored; this one
     * holds when the receiver is one calendar day after nowInstant.
     */
    private fun LocalDateTime.isYesterday(nowInstant: LocalDateTime) =
        minusDays(1).truncatedTo(ChronoUnit.DAYS) ==
            nowInstant.truncatedTo(ChronoUnit.DAYS)

    /**
     * Holds when the receiver is one calendar day before nowInstant.
     */
    private fun LocalDateTime.isTomorrow(nowInstant: LocalDateTime) =
        plusDays(1).truncatedTo(ChronoUnit.DAYS) ==
            nowInstant.truncatedTo(ChronoUnit.DAYS)

    private fun LocalDateTime.isSameDayAs(nowInstant: LocalDateTime) =
        truncatedTo(ChronoUnit.DAYS) ==
            nowInstant.truncatedTo(ChronoUnit.DAYS)

    private fun formatTime24 (time: LocalDateTime) =
        time.format(DateTimeFormatter.ofPattern("HH:mm"))

    private fun formatTimeOf(
        time: LocalDateTime,
        locale: Locale,
        use24Hour: Boolean,
    ): String = if (use24Hour) formatTime24(time) else formatTimeLocalized(time, locale)

    private fun formatTimeLocalized(time: LocalDateTime, locale: Locale) =
        time.format(
            DateTimeFormatter
                .ofLocalizedTime(FormatStyle.SHORT)
                .withLocale(locale))
}

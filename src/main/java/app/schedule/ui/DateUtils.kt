package app.schedule.ui

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Date and address helper functions.
 */

/**
 * Adds minutes to a date.
 */
internal fun addMinutes(date: Date, minutes: Int): Date {
    return addMinutesInternal(date, minutes)
}

/**
 * Gets minutes between two dates.
 */
internal fun minutesBetween(date1: Date, date2: Date): Int {
    return minutesBetweenInternal(date1, date2)
}

/**
 * Checks if a date lies between 12 hours and 10 days after another date.
 */
internal fun isInReplyWindow(replyTime: Date?, originalTime: Date?): Boolean {
    return isInReplyWindowInternal(replyTime, originalTime)
}

private fun addMinutesInternal(date: Date, minutes: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.add(Calendar.MINUTE, minutes)
    return calendar.time
}

private fun minutesBetweenInternal(date1: Date, date2: Date): Int {
    // Each date is converted to whole minutes before subtracting
    val unit = TimeUnit.MILLISECONDS
    val startMinutes = unit.toMinutes(date1.time).toInt()
    // Each timestamp is floored to whole minutes before subtracting, so the result counts minute
    // boundaries crossed. For example, 10:00:59 to 10:01:00 gives 1 even though only a second
    // passed. The result is negative when date2 is earlier.
    return unit.toMinutes(date2.time).toInt() - startMinutes
}

private fun isInReplyWindowInternal(replyTime: Date?, originalTime: Date?): Boolean {
    // A missing time on either side is never in the window.
    if (replyTime == null || originalTime == null) return false

    val calendar = Calendar.getInstance()
    calendar.time = originalTime
    calendar.add(Calendar.MINUTE, 720) // 12 hours

    val replyWindow = Calendar.getInstance()
    replyWindow.time = originalTime
    replyWindow.add(Calendar.MINUTE, 14400) // 10 days

    // Both ends are inclusive, so a reply exactly 720 minutes (12 h) or exactly 14400 minutes (10
    // days) after the original counts as inside the window.
    return replyTime.time >= calendar.time.time && replyTime.time <= replyWindow.time.time
}

/**
 * Truncates a date to seconds (removes milliseconds).
 */
internal fun Date.truncateToSeconds(): Date {
    // This mutates the receiver and returns the same instance. Division truncates toward zero, so
    // a pre-1970 time moves toward the epoch: -1500 ms becomes -1000.
    time = (time / 1000) * 1000
    return this
}

/**
 * Rounds a date to the nearest 30 minutes.
 */
internal fun Date.roundToHalfHour(): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this

    val minutes = calendar.get(Calendar.MINUTE)
    when {
        // Ties round up: minute 15 becomes :30, and minute 45 becomes the next hour. At 23:45 the
        // hour add carries into the next day.
        minutes < 15 -> calendar.set(Calendar.MINUTE, 0)
        minutes < 45 -> calendar.set(Calendar.MINUTE, 30)
        else -> {
            calendar.set(Calendar.MINUTE, 0)
            calendar.add(Calendar.HOUR_OF_DAY, 1)
        }
    }
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.time
}

/**
 * Rounds a date to the nearest 5 minutes.
 */
internal fun Date.roundToFiveMinutes(): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this

    val minutes = calendar.get(Calendar.MINUTE)
    val remainder = minutes % 5
    // Seconds are cleared before rounding, so 12:02:59 becomes 12:00 rather than 12:05.
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)

    // Remainders 0–2 round down and 3–4 round up. add() carries, so 12:58 becomes 13:00.
    if (remainder < 3) {
        calendar.add(Calendar.MINUTE, -remainder)
    } else {
        calendar.add(Calendar.MINUTE, 5 - remainder)
    }

    return calendar.time
}

/**
 * Gets the email address matching the given address (ignoring case), or falls back to the first in the list.
 */
internal fun List<EmailDetail>.getAddressOrFirst(
    mailingAddress: String?
): String {
    val match = find { it.email.equals(mailingAddress, ignoreCase = true) }
    // A match returns the list's own casing, not the argument's. A null argument never matches.
    if (match?.email != null) {
        return match.email
    }
    // An empty list yields an empty string rather than null.
    return firstOrNull()?.email ?: ""
}

/**
 * Checks if this is a from or reply-to address type.
 */
internal fun AddressType.isAddressField(): Boolean {
    return this == AddressType.FROM_ADDRESS ||
           this == AddressType.REPLY_TO_ADDRESS
}

/*
 * Turns a fixed count of days into a range of whole local days that ends today, using the system
 * default zone.
 */
package app.design

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

enum class DateRangePreset(private val days: Long, private val label: String) {
    OneWeek(7, "1W"),
    OneMonth(30, "1M"),
    TwoMonths(60, "2M"),
    ThreeMonths(90, "3M"),
    OneYear(365, "1Y");

    fun toDateRange(): DateRange {
        val now = LocalDate.now()
        // Subtracting days - 1 counts today. For example, OneWeek starts six days ago at 00:00,
        // which gives seven calendar days.
        val startAt = now.minusDays(days - 1).atStartOfDay()
        val endAt = now.atTime(LocalTime.MAX)
        return DateRange(startAt, endAt)
    }

    fun getDays(): Long = days
    fun getLabel(): String = label

    data class DateRange(
        val startAt: LocalDateTime,
        val endAt: LocalDateTime
    )
}

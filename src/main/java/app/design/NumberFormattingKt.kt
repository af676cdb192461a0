/*
 * Turns numbers into display strings. Percent and long values use the locale's grouping and
 * separators. formatDecimal drops a zero fraction and keeps at most one decimal place.
 * formatCompact switches to short compact notation once the magnitude reaches a threshold.
 */
package app.design

import android.icu.text.CompactDecimalFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs

/**
 * Expects a value already in percent units; in a US locale 12.345 gives "12.3%" and 12.0 gives
 * "12%".
 */
fun formatPercent(
    value: Double,
    locale: Locale = Locale.getDefault(),
): String {
    val formatter = NumberFormat.getNumberInstance(locale).apply {
        minimumFractionDigits = 0
        maximumFractionDigits = 1
    }
    return formatter.format(value) + "%"
}

fun formatLong(
    value: Long,
    locale: Locale = Locale.getDefault(),
): String = NumberFormat.getNumberInstance(locale).format(value)

/**
 * Zero and every negative value give "0". A whole number such as 3.0 gives "3", and any other
 * value is rounded to one decimal, such as 2.46 giving "2.5".
 */
fun formatDecimal(value: Double): String {
    if (value <= 0.0) {
        return "0"
    } else if (value % 1.0 == 0.0) {
        return value.toLong().toString()
    } else {
        return (DecimalFormat("0.#")).format(value)
    }
}

/**
 * A null value gives an empty string. With the default threshold in an English locale, 9999 gives
 * "9,999" and 25000 gives the compact short form "25K".
 */
fun formatCompact(
    value: Long?,
    threshold: Int = 10000,
    locale: Locale = Locale.getDefault(),
): String {
    value ?: return ""
    return when {
        abs(value) >= threshold -> {
            CompactDecimalFormat.getInstance(
                locale,
                CompactDecimalFormat.CompactStyle.SHORT
            ).format(value)
        }
        else -> formatLong(value, locale)
    }
}

/**
 * Scales a fraction into percent units for formatPercent, so 0.123 becomes 12.3.
 */
fun toPercent(value: Double): Double = value * 100

package app.util2

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.absoluteValue
import kotlin.math.ln
import kotlin.math.pow

/**
 * 12345 = 12.3K
 * 130000 = 130K
 */
fun Number.formatCompact(decimals: Int = 1): String {
    // The sign is kept apart and only the magnitude is scaled.
    val prefix = if (toLong() < 0) "-" else ""
    return when (val value = toLong().absoluteValue) {
        in Long.MIN_VALUE..9_999 -> toLong().toString()
        in 10_000..999_949 -> {prefix + (value / 1_000.0).formatDecimal(decimals) + "K"}
        in 999_950..999_949_999 -> prefix + (value / 1_000_000.0).formatDecimal(decimals) + "M"
        else -> prefix + (value / 1_000_000_000.0).formatDecimal(decimals) + "B"
    }
}

/**
 * Formats file size in bytes to a human readable size in 1024 based units without decimals
 * E.g. `512 KB` or (for smaller ones) `195 B`
 */
fun formatFileSize(size: Long): String {
    if (size < 1024) return "$size B"
    // Floor of log base 1024. Example: 1_048_576 gives exponent = 2, which prints "1 MB".
    val exponent = (ln(size.toDouble()) / ln(1024.0)).toInt()
    return String.format(Locale.getDefault(), "%.0f %sB", size / 1024.0.pow(exponent.toDouble()), "KMGTPE"[exponent - 1])
}

private fun Double.formatDecimal(decimals: Int): String {
    // Optional digits, so trailing zeros vanish: 130_000 gives "130K", not "130.0K".
    val pattern = if (decimals != 0) "#.${"#".repeat(decimals)}" else "#"
    val formatter = DecimalFormat(pattern)
    // HALF_UP rounding, so 12_345 gives "12.3K".
    formatter.roundingMode = RoundingMode.HALF_UP
    return formatter.format(this)
}

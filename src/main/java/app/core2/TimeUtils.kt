/*
 * Time helpers that express epoch time as Double seconds: 1500 ms becomes 1.5, and isExpired tests
 * a deadline against now.
 */
package app.core2

import java.util.TimeZone

fun Double.formatDecimal(decimals: Int = 3): String = "%.${decimals}f".format(this)

fun nowSeconds(): Double = millisToSeconds(System.currentTimeMillis())
fun timezoneOffsetSeconds(): Int = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
fun Double.isExpired() = nowSeconds() > this
fun Double.secondsToMillis(): Long = (this * 1000).toLong()

fun millisToSeconds(value: Long): Double = value * 0.001

/*
 * Stands in for the img.ly SDK's number helpers (not in the first commit, not served) that its
 * video trim settings use: a time kept within bounds, and a time in another unit.
 */
package ly.img.android.pesdk.utils

import java.util.concurrent.TimeUnit

/** This value kept within [min] and [max] (the bounds checked as given: [min] wins over [max]). */
fun Long.clamp(min: Long, max: Long): Long = if (this < min) min else if (this > max) max else this

/** This time, counted in [from], in the unit [to]. */
fun Long.convert(from: TimeUnit, to: TimeUnit): Long = to.convert(this, from)

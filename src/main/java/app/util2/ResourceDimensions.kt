/*
 * Scales dp by screen density and rounds: 16 at 2.625 gives 42.
 */
package app.util2

import android.content.res.Resources
import kotlin.math.roundToInt

fun Resources.dpToPx(i: Int): Int = (i * displayMetrics.density).roundToInt()

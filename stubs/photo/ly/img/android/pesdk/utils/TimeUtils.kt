/*
 * Stands in for the img.ly SDK's TimeUtils (not in the first commit, not served): a duration as
 * the editor shows it, minutes and seconds ("1:05").
 */
package ly.img.android.pesdk.utils

import java.util.concurrent.TimeUnit

object TimeUtils {
    @JvmStatic
    fun formatDuration(duration: Long, unit: TimeUnit): String {
        val seconds = unit.toSeconds(duration)
        return "%d:%02d".format(seconds / 60, seconds % 60)
    }
}

/*
 * Stands in for small img.ly SDK utilities (not in the first commit): CollectionUtils (tracks the
 * state names a settings list writes while it collects them), RenderLog, MathHelper.
 */
package ly.img.android.pesdk.utils

import android.util.Log

object CollectionUtils {
    private var tracker: MutableSet<String>? = null

    @JvmStatic
    fun setTracker(set: MutableSet<String>?) {
        tracker = set
    }

    @JvmStatic
    fun track(name: String) {
        tracker?.add(name)
    }

    @JvmStatic
    fun release(names: Collection<*>) {
        tracker?.removeAll(names.filterIsInstance<String>().toSet())
    }
}

object RenderLog {
    @JvmStatic
    fun creatorStackTrace(): String = Log.getStackTraceString(Throwable("creator"))

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}

object MathHelper {
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun clampDouble(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)

    @JvmStatic
    fun clampFloat(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun clampLong(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)

    @JvmStatic
    fun clampInt(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}

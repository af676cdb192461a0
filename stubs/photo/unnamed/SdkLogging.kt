/*
 * Stand-in for img.ly SDK helpers (not in the first commit, imported through placeholder names):
 * its logger, which writes to Android's log, its thread check, and the intensity range that
 * filter assets with a strength slider declare.
 */
package unnamed

import android.os.Looper
import android.util.Log

object Logger {
    private const val TAG = "PESDK"

    @JvmStatic
    fun fail(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun error(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun i(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}

object ThreadChecks {
    @JvmStatic
    fun isUiThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}

/** The strength range of a filter asset. */
interface IntensityRange {
    fun getMaxIntensity(): Float
    fun getMinIntensity(): Float
}

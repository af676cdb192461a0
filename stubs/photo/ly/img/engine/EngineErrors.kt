/*
 * Stand-in for the img.ly engine's error and log types (ly.img:engine, not served): the error its
 * native renderer reports, and its log.
 */
package ly.img.engine

import android.util.Log

class EngineException(
    message: String,
    val code: String,
    val category: String,
    val hint: String,
    val docs: String,
    val args: Map<String, Any>,
) : Exception(message)

object Logger {
    fun error(message: String) {
        Log.e("IMGLY", message)
    }
}

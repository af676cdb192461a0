/*
 * Sends log lines to logcat under a fixed tag, mapping each LogLevel to its Log priority, and
 * isOnMainThread compares the caller's looper with the main looper.
 */
package app.core2

import android.os.Looper
import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import logging.LogLevel

internal class AndroidLogger(private val tag: String) : ContactListEvents {

    companion object {
        private val levelMapper = LevelMapper()
    }

    /**
     * Renders the full printed stack trace, causes included, into one string so that logThrowable
     * can pass it through println at the given level.
     */
    private fun stackTraceToString(e: Throwable): String {
        val sw = StringWriter()
        e.printStackTrace(PrintWriter(sw))
        return sw.toString()
    }

    private class LevelMapper {
        fun toAndroidPriority(logLevel: LogLevel): Int = when (logLevel) {
            LogLevel.Debug -> Log.DEBUG
            LogLevel.Error -> Log.ERROR
            LogLevel.Info -> Log.INFO
            LogLevel.Verbose -> Log.VERBOSE
            LogLevel.Warning -> Log.WARN
        }
    }

    override fun println(logLevel: LogLevel, message: String) {
        Log.println(levelMapper.toAndroidPriority(logLevel), tag, message)
    }
    override fun logThrowable(logLevel: LogLevel, throwable: Throwable) {
        println(logLevel, stackTraceToString(throwable))
    }
    override fun isOnMainThread(): Boolean = Looper.getMainLooper() == Looper.myLooper()
}

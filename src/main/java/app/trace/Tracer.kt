package app.trace

import android.os.Trace

/**
 * Helper object wrapping Android's Trace API.
 */
object Tracer {

    /**
     * Writes a tracing message to indicate that a given section of code has begun.
     */
    fun beginAsyncTrace(methodName: String, cookie: Int) {
        // Begin and end are paired by both name and cookie, so overlapping sections need distinct
        // cookies.
        Trace.beginAsyncSection(methodName, cookie)
    }

    /**
     * Writes a tracing message to indicate that a given section of code has ended.
     */
    fun endAsyncTrace(methodName: String, cookie: Int) {
        Trace.endAsyncSection(methodName, cookie)
    }

    /**
     * Returns whether tracing is currently enabled.
     */
    fun isTraceEnabled(): Boolean = Trace.isEnabled()

    /**
     * Writes a tracing message to indicate the current value of a counter.
     */
    fun setTraceCounter(counterName: String, value: Int) {
        // The platform counter takes a Long, and widening an Int loses nothing.
        Trace.setCounter(counterName, value.toLong())
    }
}

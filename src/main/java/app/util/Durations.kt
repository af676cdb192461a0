/*
 * Wraps Duration.ofMillis, so negative millisecond counts give negative durations.
 */
package app.util

import java.time.Duration

fun millisToDuration(millis: Long): Duration =
    Duration.ofMillis(millis)

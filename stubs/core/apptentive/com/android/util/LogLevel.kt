/*
 * Stands in for the Apptentive SDK's log level (`apptentive.com.android.util.LogLevel`, not served).
 */
package apptentive.com.android.util

enum class LogLevel { Debug, Info }

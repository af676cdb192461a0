package app.api2

import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

/** The date formats of gateway query values. */
object ContactListPresenter {
    /** ISO 8601 in UTC; a new instance each call, as SimpleDateFormat is not thread-safe. */
    fun dateFormatter(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    fun localDateFormatter(): DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
}

/*
 * Groups the column adapters for scheduled time and current status.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter
class ScheduledPostAdapters(private val scheduledTimeAdapter: ColumnAdapter<*, *>, private val currentStatusAdapter: ColumnAdapter<*, *>)

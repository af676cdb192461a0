package app.social

import com.squareup.sqldelight.ColumnAdapter as Adapter
class ScheduledPostAdapters(private val scheduledTimeAdapter: Adapter<*, *>, private val currentStatusAdapter: Adapter<*, *>)

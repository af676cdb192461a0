package app.social

import ex.Adapter

class ScheduledPostAdapters(private val scheduledTimeAdapter: Adapter<*, *>, private val currentStatusAdapter: Adapter<*, *>)

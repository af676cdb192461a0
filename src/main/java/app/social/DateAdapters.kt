package app.social

import com.squareup.sqldelight.ColumnAdapter as ValueAdapter
import java.util.Date

/**
 * Holds separate Date-to-Long adapters for the created and modified dates.
 */
class DateAdapters(
    val createdDateAdapter: ValueAdapter<Date, Long>,
    val modifiedDateAdapter: ValueAdapter<Date, Long>
)

/*
 * Groups the adapters that store created and modified dates as Long.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter
import java.util.Date

class DateAdapters(
    val createdDateAdapter: ColumnAdapter<Date, Long>,
    val modifiedDateAdapter: ColumnAdapter<Date, Long>
)

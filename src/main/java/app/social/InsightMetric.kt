/*
 * Stores each insight metric in a text column by its constant name; encode and decode must stay
 * inverse so stored rows read back.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter
enum class InsightMetric {
    AUDIENCE,
    ENGAGEMENT,
    REACH;

    companion object {
        val databaseAdapter: ColumnAdapter<InsightMetric, String> = object : ColumnAdapter<InsightMetric, String> {
            override fun decode(databaseValue: String): InsightMetric {
                // Text that is unknown or cased differently throws IllegalArgumentException.
                return InsightMetric.valueOf(databaseValue)
            }

            override fun encode(value: InsightMetric): String {
                return value.toString()
            }
        }
    }
}

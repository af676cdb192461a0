package app.social

import com.squareup.sqldelight.ColumnAdapter as Adapter
enum class InsightMetric {
    AUDIENCE,
    ENGAGEMENT,
    REACH;

    companion object {
        val databaseAdapter: Adapter<InsightMetric, String> = object : Adapter<InsightMetric, String> {
            override fun decode(databaseValue: String): InsightMetric {
                return InsightMetric.valueOf(databaseValue)
            }

            override fun encode(value: InsightMetric): String {
                return value.toString()
            }
        }
    }
}

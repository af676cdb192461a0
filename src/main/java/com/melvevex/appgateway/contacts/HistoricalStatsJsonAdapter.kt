/*
 * Converts HistoricalStats to and from a JSON object with snake_case keys. Both dates are required
 * and rejected when null or missing. The source list and both counts are optional and stay null
 * when absent or null. One LocalDate adapter serves both dates and one nullable Long adapter
 * serves both counts, so their handling depends on the Moshi instance passed in.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.LocalDate

public class HistoricalStatsJsonAdapter(moshi: Moshi) : JsonAdapter<HistoricalStats>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "start_date",
        "end_date",
        "added_by_source",
        "deleted",
        "unsubscribed")


    /**
     * Moshi has no built-in adapter for LocalDate, so the Moshi passed in must supply one, or this
     * lookup fails when the adapter is built.
     */
    private val startDateAdapter: JsonAdapter<LocalDate> =
        moshi.adapter(LocalDate::class.java, emptySet(), "startDate")

    /**
     * The declared type is nullable, and read results are passed on without a null check because
     * addedBySource may be null.
     */
    private val addedBySourceAdapter: JsonAdapter<List<HistoricalStats.Source>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, HistoricalStats.Source::class.java),
            emptySet(),
            "addedBySource")


    /**
     * The boxed Long type lets a JSON null read as null, for deleted and unsubscribed alike.
     */
    private val deletedAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "deleted")

    override fun fromJson(reader: JsonReader): HistoricalStats {

            var startDate: LocalDate? = null
            var endDate: LocalDate? = null
            var addedBySource: List<HistoricalStats.Source>? = null
            var deleted: Long? = null
            var unsubscribed: Long? = null

            reader.beginObject()


            while (reader.hasNext()) {
                // The indices follow the options list: 0 start_date, 1 end_date, 2
                // added_by_source, 3 deleted, 4 unsubscribed.
                when (reader.selectName(options)) {
                    0 -> {
                        startDate = startDateAdapter.fromJson(reader)
                        if (startDate == null) {
                            throw Util.unexpectedNull("startDate", "start_date", reader)
                        }

                    }
                    1 -> {
                        // End dates are read with the same LocalDate adapter as start dates.
                        endDate = startDateAdapter.fromJson(reader)
                        if (endDate == null) {
                            throw Util.unexpectedNull("endDate", "end_date", reader)
                        }

                    }
                    2 -> {
                        addedBySource = addedBySourceAdapter.fromJson(reader)
                    }
                    3 -> {
                        deleted = deletedAdapter.fromJson(reader)
                    }
                    4 -> {
                        unsubscribed = deletedAdapter.fromJson(reader)
                    }
                    -1 -> {
// Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // An object that has start_date but no end_date gets through the loop and fails here;
            // the optional fields need no such check.
            if (startDate == null) {
                throw Util.missingProperty("startDate", "start_date", reader)
            }
            if (endDate == null) {
                throw Util.missingProperty("endDate", "end_date", reader)
            }
            return HistoricalStats(startDate,
                endDate,
                addedBySource,
                deleted,
                unsubscribed)

    }

    override fun toJson(writer: JsonWriter, value: HistoricalStats?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start_date")
        this.startDateAdapter.toJson(writer, value.startDate)
        writer.name("end_date")
        this.startDateAdapter.toJson(writer, value.endDate)
        // Every key is written, and null optional values reach the writer as JSON null.
        writer.name("added_by_source")
        this.addedBySourceAdapter.toJson(writer, value.addedBySource)
        writer.name("deleted")
        this.deletedAdapter.toJson(writer, value.deleted)
        writer.name("unsubscribed")
        this.deletedAdapter.toJson(writer, value.unsubscribed)
        writer.endObject()
    }


    /**
     * 37 is the length of GeneratedJsonAdapter(HistoricalStats).
     */
    public override fun toString(): String =
        buildString(37) { append("GeneratedJsonAdapter(").append("HistoricalStats").append(')') }
}

/*
 * Converts Activity.Status, a set of twelve optional counters, to and from a JSON object. One
 * nullable Long adapter serves every field. fromJson fills one local per key and leaves absent or
 * null keys as null, so it never throws for a missing field, and {} yields a Status with all
 * values null. toJson writes all twelve keys in the same order as options.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class Activity_StatusJsonAdapter(moshi: Moshi) : JsonAdapter<Activity.Status>() {
    /**
     * Each name's index is its branch number in fromJson; for example, "version" is 11.
     */
    private val options = Options.of(
        "items_total_count",
        "person_count",
        "company_count",
        "error_count",
        "list_count",
        "exact_match_count",
        "possible_match_count",
        "correctable_count",
        "cannot_add_to_list_count",
        "merged_count",
        "revived_count",
        "version",
    )

    /**
     * javaObjectType asks for the boxed java.lang.Long, whose Moshi adapter accepts JSON null and
     * returns null. The name "itemsTotalCount" only labels errors, even though the adapter is
     * shared by all twelve fields.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "itemsTotalCount")

    override fun fromJson(reader: JsonReader): Activity.Status? {
        var itemsTotalCount: Long? = null
        var personCount: Long? = null
        var companyCount: Long? = null
        var errorCount: Long? = null
        var listCount: Long? = null
        var exactMatchCount: Long? = null
        var possibleMatchCount: Long? = null
        var correctableCount: Long? = null
        var cannotAddToListCount: Long? = null
        var mergedCount: Long? = null
        var revivedCount: Long? = null
        var version: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"person_count": 3, "extra": 1} sets personCount to 3, skips "extra", and
            // leaves the other eleven fields null.
            when (reader.selectName(options)) {
                0 -> itemsTotalCount = longAdapter.fromJson(reader)

                1 -> personCount = longAdapter.fromJson(reader)

                2 -> companyCount = longAdapter.fromJson(reader)

                3 -> errorCount = longAdapter.fromJson(reader)

                4 -> listCount = longAdapter.fromJson(reader)

                5 -> exactMatchCount = longAdapter.fromJson(reader)

                6 -> possibleMatchCount = longAdapter.fromJson(reader)

                7 -> correctableCount = longAdapter.fromJson(reader)

                8 -> cannotAddToListCount = longAdapter.fromJson(reader)

                9 -> mergedCount = longAdapter.fromJson(reader)

                10 -> revivedCount = longAdapter.fromJson(reader)

                // A value that cannot be read as a long, here or in any branch, makes the adapter
                // throw, which aborts the whole parse.
                11 -> version = longAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                else -> {}
            }
        }
        reader.endObject()
        // Every argument is passed as read, with no defaults or checks, so a missing key and an
        // explicit null produce the same Status.
        return Activity.Status(
            itemsTotalCount = itemsTotalCount,
            personCount = personCount,
            companyCount = companyCount,
            errorCount = errorCount,
            listCount = listCount,
            exactMatchCount = exactMatchCount,
            possibleMatchCount = possibleMatchCount,
            correctableCount = correctableCount,
            cannotAddToListCount = cannotAddToListCount,
            mergedCount = mergedCount,
            revivedCount = revivedCount,
            version = version,
        )
    }

    /**
     * Nulls are written through the same adapter, so with serializeNulls off the keys of null
     * counters are dropped. Reading that output back still gives the same nulls.
     */
    override fun toJson(writer: JsonWriter, value_: Activity.Status?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items_total_count")
        longAdapter.toJson(writer, value_.itemsTotalCount)
        writer.name("person_count")
        longAdapter.toJson(writer, value_.personCount)
        writer.name("company_count")
        longAdapter.toJson(writer, value_.companyCount)
        writer.name("error_count")
        longAdapter.toJson(writer, value_.errorCount)
        writer.name("list_count")
        longAdapter.toJson(writer, value_.listCount)
        writer.name("exact_match_count")
        longAdapter.toJson(writer, value_.exactMatchCount)
        writer.name("possible_match_count")
        longAdapter.toJson(writer, value_.possibleMatchCount)
        writer.name("correctable_count")
        longAdapter.toJson(writer, value_.correctableCount)
        writer.name("cannot_add_to_list_count")
        longAdapter.toJson(writer, value_.cannotAddToListCount)
        writer.name("merged_count")
        longAdapter.toJson(writer, value_.mergedCount)
        writer.name("revived_count")
        longAdapter.toJson(writer, value_.revivedCount)
        writer.name("version")
        longAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    /**
     * 37 is the exact length of "GeneratedJsonAdapter(Activity.Status)".
     */
    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("Activity.Status").append(')')
        }
}

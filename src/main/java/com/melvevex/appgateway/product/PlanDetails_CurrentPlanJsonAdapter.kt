/*
 * Converts PlanDetails.CurrentPlan to and from a JSON object with the keys id, type and
 * description. Writing always emits all three keys in that order. Reading skips unknown keys and
 * rejects a null id or type at once. Once the object closes, id and type are both required, while
 * description may be absent or null; a repeated key keeps its last value.
 */
package com.melvevex.appgateway.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlanDetails_CurrentPlanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlanDetails.CurrentPlan>() {
    /**
     * Indexes 0, 1 and 2 must line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "description")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * This is kept separate from stringAdapter because description, unlike type, accepts null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * The capacity of 45 is 21 for the prefix, plus 23 for the class name, plus 1 for the paren,
     * the exact length of the result.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PlanDetails.CurrentPlan").append(')')
    }

    override fun toJson(writer: JsonWriter, value_: PlanDetails.CurrentPlan?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): PlanDetails.CurrentPlan {
        // id stays a nullable Int so that a missing key can be told apart from 0.
        var id: Int? = null
        var type: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"id":3,"description":null} this throws for the missing type, while
        // {"id":3,"type":"x"} yields CurrentPlan(3, "x", null).
        return PlanDetails.CurrentPlan(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                description = description
        )
    }
}

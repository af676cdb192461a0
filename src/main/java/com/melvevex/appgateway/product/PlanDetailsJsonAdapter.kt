/*
 * Converts PlanDetails to and from a six-key JSON object, and hands the nested currentPlan object
 * to whichever CurrentPlan adapter the supplied Moshi returns. All delegate adapters are resolved
 * once at construction, so that Moshi must already supply Date and CurrentPlan adapters or
 * construction fails. fromJson fills nullable locals while scanning the object and builds
 * PlanDetails after endObject. Status, campaignTypesAvailable, trialExpirationDate and planGroupId
 * are required and non-null, while trialEndDate and currentPlan accept both absence and null.
 */
package com.melvevex.appgateway.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

class PlanDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlanDetails>() {
    /**
     * Positions 0 to 5 drive the when in fromJson, so reordering this list without the branches
     * would route values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("status", "campaignTypesAvailable", "trialExpirationDate",
            "trialEndDate", "planGroupId", "currentPlan")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "status")

    /**
     * The element type uses boxed Integer because a List cannot hold primitive ints; the list
     * itself must still be non-null on read.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
                    emptySet(), "campaignTypesAvailable")

    private val nullableDateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
            emptySet(), "trialExpirationDate")

    /**
     * Same Date type as the adapter above, but typed to allow null because trialEndDate is
     * optional.
     */
    private val nullableDateAdapter1: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
            emptySet(), "trialEndDate")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "planGroupId")

    private val nullableCurrentPlanAdapter: JsonAdapter<PlanDetails.CurrentPlan?> =
            moshi.adapter(PlanDetails.CurrentPlan::class.java, emptySet(), "currentPlan")

    /**
     * The capacity of 33 is 21 for the prefix, plus 11 for "PlanDetails", plus 1 for the paren.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PlanDetails").append(')')
    }

    override fun toJson(writer: JsonWriter, value_: PlanDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in the options order; a null trialEndDate or currentPlan becomes a
        // JSON null, which JsonWriter drops unless serializeNulls is on.
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("campaignTypesAvailable")
        nullableListOfIntAdapter.toJson(writer, value_.campaignTypesAvailable)
        writer.name("trialExpirationDate")
        nullableDateAdapter.toJson(writer, value_.trialExpirationDate)
        writer.name("trialEndDate")
        nullableDateAdapter1.toJson(writer, value_.trialEndDate)
        writer.name("planGroupId")
        intAdapter.toJson(writer, value_.planGroupId)
        writer.name("currentPlan")
        nullableCurrentPlanAdapter.toJson(writer, value_.currentPlan)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): PlanDetails {
        var status: String? = null
        var campaignTypesAvailable: List<Int>? = null
        var trialExpirationDate: Date? = null
        var trialEndDate: Date? = null
        var planGroupId: Int? = null
        var currentPlan: PlanDetails.CurrentPlan? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                1 ->
                    campaignTypesAvailable = nullableListOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignTypesAvailable", "campaignTypesAvailable", reader)
                2 ->
                    trialExpirationDate = nullableDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trialExpirationDate", "trialExpirationDate", reader)
                // There is no null check here, so a JSON null and a missing key both leave
                // trialEndDate null.
                3 ->
                    trialEndDate = nullableDateAdapter1.fromJson(reader)
                // planGroupId stays boxed until the end so that an absent key can be told apart
                // from 0.
                4 ->
                    planGroupId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("planGroupId", "planGroupId", reader)
                5 ->
                    currentPlan = nullableCurrentPlanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"status":"a","planGroupId":1} passes the loop but fails here on
        // campaignTypesAvailable, the first required key still null.
        return PlanDetails(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                campaignTypesAvailable = campaignTypesAvailable ?: throw Util.missingProperty("campaignTypesAvailable", "campaignTypesAvailable", reader),
                trialExpirationDate = trialExpirationDate ?: throw Util.missingProperty("trialExpirationDate", "trialExpirationDate", reader),
                trialEndDate = trialEndDate,
                planGroupId = planGroupId ?: throw Util.missingProperty("planGroupId", "planGroupId", reader),
                currentPlan = currentPlan
        )
    }
}

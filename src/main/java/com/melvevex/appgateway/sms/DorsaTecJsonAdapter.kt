/*
 * Converts a DorsaTec campaign to and from a JSON object, passing its campaign_activities list to
 * whatever DorsaTecActivity adapter the given Moshi instance returns. fromJson reads keys in any
 * order into nullable locals and tracks in a bitmask whether created_at and updated_at appeared.
 * It then builds the object through the primary constructor when both did, and otherwise through
 * the reflectively found defaults constructor cached in constructorRef. toJson writes all eight
 * keys in the order of options.
 */
package com.melvevex.appgateway.sms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * Maps DorsaTec to and from JSON. created_at and updated_at may be omitted; every other key is
 * required and may not be JSON null.
 */
class DorsaTecJsonAdapter(moshi: Moshi) : JsonAdapter<DorsaTec>() {

    /**
     * These indices drive the when in fromJson. created_at and updated_at sit at 6 and 7, which
     * are also their mask bits 0x40 and 0x80, because they are the seventh and eighth constructor
     * parameters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "campaign_id",
        "type",
        "type_name",
        "name",
        "current_status",
        "campaign_activities",
        "created_at",
        "updated_at"
    )

    /**
     * Shared by campaign_id, type_name and name, both when reading and when writing.
     */
    private val campaignIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "campaignId")

    private val typeAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "type")

    private val currentStatusAdapter: JsonAdapter<DorsaTec.Status> =
        moshi.adapter(DorsaTec.Status::class.java, emptySet(), "currentStatus")

    /**
     * Each element goes through the DorsaTecActivity adapter from moshi, so one invalid
     * activity fails the whole campaign.
     */
    private val campaignActivitiesAdapter: JsonAdapter<List<DorsaTecActivity>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DorsaTecActivity::class.java),
            emptySet(),
            "campaignActivities"
        )

    /**
     * One adapter serves both timestamps, so they share whatever format the Moshi instance's Date
     * adapter uses.
     */
    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "createdAt")

    /**
     * Cached on first use of the defaults path; concurrent first calls may each do the lookup and
     * store an equivalent Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DorsaTec>? = null

    override fun fromJson(reader: JsonReader): DorsaTec {
        // Cleared bits mark the defaulted properties that were present in the JSON
        var mask0 = -1
        var campaignId: String? = null
        var type: Int? = null
        var typeName: String? = null
        var name: String? = null
        var currentStatus: DorsaTec.Status? = null
        var campaignActivities: List<DorsaTecActivity>? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key (-1) is skipped along with its value, and a repeated key overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                0 -> campaignId = campaignIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("campaignId", "campaign_id", reader)
                1 -> type = typeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> typeName = campaignIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("typeName", "type_name", reader)
                3 -> name = campaignIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> currentStatus = currentStatusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currentStatus", "current_status", reader)
                // A JSON null list fails here, while an empty array is accepted as an empty list.
                5 -> campaignActivities = campaignActivitiesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("campaignActivities", "campaign_activities", reader)
                // The mask bit is cleared only after the null check, so a cleared bit 6 or 7
                // always means a non-null Date was read.
                6 -> {
                    createdAt = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    updatedAt = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("updatedAt", "updated_at", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // Presence of required keys is checked only after the object closes, in constructor
        // parameter order.
        reader.endObject()

        // All defaulted properties were present: the primary constructor can be called directly
        if (mask0 == -193) {
            // 0x40 + 0x80 = 192, so -1 with both bits cleared is -193. The casts here only narrow
            // dates already known to be non-null.
            return DorsaTec(
                campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaign_id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                typeName = typeName ?: throw Util.missingProperty("typeName", "type_name", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                currentStatus = currentStatus
                    ?: throw Util.missingProperty("currentStatus", "current_status", reader),
                campaignActivities = campaignActivities
                    ?: throw Util.missingProperty("campaignActivities", "campaign_activities", reader),
                createdAt = createdAt as Date,
                updatedAt = updatedAt as Date
            )
        } else {
            // Otherwise use the synthetic defaults constructor with the mask and marker
            val localConstructor: Constructor<DorsaTec> = this.constructorRef
                ?: DorsaTec::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    DorsaTec.Status::class.java,
                    List::class.java,
                    Date::class.java,
                    Date::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // With neither timestamp present the mask stays -1 and the constructor supplies both
            // default Dates. With only updated_at present the mask is -129, so only createdAt is
            // defaulted. The final null fills the marker slot.
            return localConstructor.newInstance(
                campaignId ?: throw Util.missingProperty("campaignId", "campaign_id", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                typeName ?: throw Util.missingProperty("typeName", "type_name", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                currentStatus ?: throw Util.missingProperty("currentStatus", "current_status", reader),
                campaignActivities
                    ?: throw Util.missingProperty("campaignActivities", "campaign_activities", reader),
                createdAt,
                updatedAt,
                mask0,
                null
            )
        }
    }

    /**
     * Every key is written on each call in options order, so the output always carries created_at
     * and updated_at, even when their values came from defaults.
     */
    override fun toJson(writer: JsonWriter, value_: DorsaTec?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaign_id")
        campaignIdAdapter.toJson(writer, value_.campaignId)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("type_name")
        campaignIdAdapter.toJson(writer, value_.typeName)
        writer.name("name")
        campaignIdAdapter.toJson(writer, value_.name)
        writer.name("current_status")
        currentStatusAdapter.toJson(writer, value_.currentStatus)
        writer.name("campaign_activities")
        // Each activity is written by the DorsaTecActivity adapter obtained from moshi, so its key
        // layout comes from that adapter.
        campaignActivitiesAdapter.toJson(writer, value_.campaignActivities)
        writer.name("created_at")
        dateAdapter.toJson(writer, value_.createdAt)
        writer.name("updated_at")
        dateAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }

    /**
     * Returns a fixed adapter label that does not depend on any adapted value.
     */
    override fun toString(): String {
        // 33 = 21 for "GeneratedJsonAdapter(" + 11 for "DorsaTec" + 1 for ")".
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("DorsaTec").append(')')
        }
    }
}

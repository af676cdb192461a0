/*
 * Converts a DorsaTecActivity to and from a JSON object: it reads keys in any order and writes all
 * fourteen in one fixed order. fromJson uses options to send each key to a nullable local, reusing
 * the one String adapter for every required text field. It also records in a bitmask which of the
 * last three keys it saw. Once the object closes, it calls the primary constructor when all three
 * were seen; otherwise it calls the defaults constructor, found once by reflection and cached in
 * constructorRef, so the class's own defaults fill the gaps. toJson has no such branching and
 * writes each property as it stands.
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
 * Maps DorsaTecActivity to and from a JSON object with snake_case keys. Every property except
 * document_id, created_at and updated_at is required and may not be JSON null.
 */
class DorsaTecActivityJsonAdapter(moshi: Moshi) : JsonAdapter<DorsaTecActivity>() {

    /**
     * The position of each key here is the index selectName returns in fromJson. Adding or moving
     * a key means changing the matching when branch and, for the last three keys, the mask bit,
     * which equals the constructor parameter position.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "campaign_activity_id",
        "campaign_id",
        "type",
        "type_name",
        "name",
        "current_status",
        "content",
        "footer",
        "from_name",
        "contact_list_ids",
        "segment_ids",
        "document_id",
        "created_at",
        "updated_at"
    )

    /**
     * Besides campaign_activity_id, this adapter also reads and writes campaign_id, type_name,
     * name, content, footer and from_name.
     */
    private val campaignActivityIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "campaignActivityId")

    private val typeAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "type")

    private val currentStatusAdapter: JsonAdapter<DorsaTec.Status> =
        moshi.adapter(DorsaTec.Status::class.java, emptySet(), "currentStatus")

    private val contactListIdsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "contactListIds"
        )

    /**
     * Long is requested as its boxed class because a parameterized List type needs an object type
     * argument, not the primitive long.
     */
    private val segmentIdsAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(),
            "segmentIds"
        )

    /**
     * Declared nullable because fromJson stores whatever this returns for document_id, null
     * included, without throwing.
     */
    private val documentIdAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "documentId")

    /**
     * One adapter serves both created_at and updated_at, so both use whatever Date format the
     * given Moshi instance supplies.
     */
    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "createdAt")

    /**
     * Filled by the first fromJson call that needs the defaults constructor. Threads racing on
     * that first lookup may each store an equivalent Constructor, and Volatile makes a stored
     * value visible to later calls.
     */
    @Volatile
    private var constructorRef: Constructor<DorsaTecActivity>? = null

    override fun fromJson(reader: JsonReader): DorsaTecActivity {
        // Each local stays null until its key is read, which lets the missingProperty checks after
        // the loop tell an absent required key from a present one.
        var campaignActivityId: String? = null
        var campaignId: String? = null
        var type: Int? = null
        var typeName: String? = null
        var name: String? = null
        var currentStatus: DorsaTec.Status? = null
        var content: String? = null
        var footer: String? = null
        var fromName: String? = null
        var contactListIds: List<String>? = null
        var segmentIds: List<Long>? = null
        var documentId: String? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null
        // Cleared bits mark the defaulted properties that were present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for an unknown key. A key that
            // appears twice simply overwrites the earlier value and leaves its mask bit cleared.
            when (reader.selectName(options)) {
                // A JSON null for a required key fails at once with unexpectedNull, while a
                // missing key is only noticed after the loop.
                0 -> campaignActivityId = campaignActivityIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("campaignActivityId", "campaign_activity_id", reader)
                1 -> campaignId = campaignActivityIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("campaignId", "campaign_id", reader)
                2 -> type = typeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                3 -> typeName = campaignActivityIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("typeName", "type_name", reader)
                4 -> name = campaignActivityIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                5 -> currentStatus = currentStatusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currentStatus", "current_status", reader)
                6 -> content = campaignActivityIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("content", "content", reader)
                7 -> footer = campaignActivityIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("footer", "footer", reader)
                8 -> fromName = campaignActivityIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fromName", "from_name", reader)
                9 -> contactListIds = contactListIdsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("contactListIds", "contact_list_ids", reader)
                10 -> segmentIds = segmentIdsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("segmentIds", "segment_ids", reader)
                // Bit 0x800 is bit 11, matching documentId as the twelfth constructor parameter.
                // It is cleared even for JSON null, so an explicit null reaches the constructor
                // instead of the class default.
                11 -> {
                    documentId = documentIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                // For createdAt and updatedAt the null check comes before the bit is cleared, so a
                // cleared bit 12 or 13 always means a non-null Date was read.
                12 -> {
                    createdAt = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    updatedAt = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("updatedAt", "updated_at", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // Required keys are checked only after the whole object is consumed, in constructor
        // parameter order, so the first absent one in that order is the one reported.
        reader.endObject()

        // All defaulted properties were present: the primary constructor can be called directly
        if (mask0 == -14337) {
            // The bits 0x800, 0x1000 and 0x2000 sum to 14336, so clearing all three from -1 leaves
            // -14337. Reaching here means both dates were read and null-checked, so the casts only
            // narrow the nullable local types.
            return DorsaTecActivity(
                campaignActivityId = campaignActivityId
                    ?: throw Util.missingProperty("campaignActivityId", "campaign_activity_id", reader),
                campaignId = campaignId
                    ?: throw Util.missingProperty("campaignId", "campaign_id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                typeName = typeName
                    ?: throw Util.missingProperty("typeName", "type_name", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                currentStatus = currentStatus
                    ?: throw Util.missingProperty("currentStatus", "current_status", reader),
                content = content ?: throw Util.missingProperty("content", "content", reader),
                footer = footer ?: throw Util.missingProperty("footer", "footer", reader),
                fromName = fromName
                    ?: throw Util.missingProperty("fromName", "from_name", reader),
                contactListIds = contactListIds
                    ?: throw Util.missingProperty("contactListIds", "contact_list_ids", reader),
                segmentIds = segmentIds
                    ?: throw Util.missingProperty("segmentIds", "segment_ids", reader),
                documentId = documentId,
                createdAt = createdAt as Date,
                updatedAt = updatedAt as Date
            )
        } else {
            // Otherwise use the synthetic defaults constructor with the mask and marker
            val localConstructor: Constructor<DorsaTecActivity> = this.constructorRef
                ?: DorsaTecActivity::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    DorsaTec.Status::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    String::class.java,
                    Date::class.java,
                    Date::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments must follow the order given to getDeclaredConstructor, and the bits still
            // set tell the constructor which parameters to replace with defaults. For example,
            // with only created_at present the mask is -1 with 0x1000 cleared, that is -4097, so
            // documentId and updatedAt get defaults while createdAt is used. The trailing null
            // fills the marker parameter.
            return localConstructor.newInstance(
                campaignActivityId
                    ?: throw Util.missingProperty("campaignActivityId", "campaign_activity_id", reader),
                campaignId ?: throw Util.missingProperty("campaignId", "campaign_id", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                typeName ?: throw Util.missingProperty("typeName", "type_name", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                currentStatus ?: throw Util.missingProperty("currentStatus", "current_status", reader),
                content ?: throw Util.missingProperty("content", "content", reader),
                footer ?: throw Util.missingProperty("footer", "footer", reader),
                fromName ?: throw Util.missingProperty("fromName", "from_name", reader),
                contactListIds
                    ?: throw Util.missingProperty("contactListIds", "contact_list_ids", reader),
                segmentIds ?: throw Util.missingProperty("segmentIds", "segment_ids", reader),
                documentId,
                createdAt,
                updatedAt,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every key on each call, in the same order as options, with no mask or default
     * handling; a null value is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: DorsaTecActivity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaign_activity_id")
        campaignActivityIdAdapter.toJson(writer, value_.campaignActivityId)
        writer.name("campaign_id")
        campaignActivityIdAdapter.toJson(writer, value_.campaignId)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("type_name")
        campaignActivityIdAdapter.toJson(writer, value_.typeName)
        writer.name("name")
        campaignActivityIdAdapter.toJson(writer, value_.name)
        writer.name("current_status")
        currentStatusAdapter.toJson(writer, value_.currentStatus)
        writer.name("content")
        campaignActivityIdAdapter.toJson(writer, value_.content)
        writer.name("footer")
        campaignActivityIdAdapter.toJson(writer, value_.footer)
        writer.name("from_name")
        campaignActivityIdAdapter.toJson(writer, value_.fromName)
        writer.name("contact_list_ids")
        contactListIdsAdapter.toJson(writer, value_.contactListIds)
        writer.name("segment_ids")
        segmentIdsAdapter.toJson(writer, value_.segmentIds)
        writer.name("document_id")
        // documentId is handed over as it stands, null included, through the adapter declared
        // nullable for it.
        documentIdAdapter.toJson(writer, value_.documentId)
        writer.name("created_at")
        dateAdapter.toJson(writer, value_.createdAt)
        writer.name("updated_at")
        dateAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapter and its target class, independent of any value
     * being adapted.
     */
    override fun toString(): String {
        // 41 is the exact length: 21 for "GeneratedJsonAdapter(", 19 for "DorsaTecActivity" and
        // 1 for ")".
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("DorsaTecActivity").append(')')
        }
    }
}

/*
 * Converts ObriLixActivity to and from JSON objects. fromJson matches each key against options by
 * index, reads its value with a delegate adapter for that type, and records which defaulted
 * properties were seen in a bit mask. It then calls the primary constructor if all seven defaulted
 * keys appeared, or otherwise the Kotlin defaults constructor, found by reflection and cached in
 * constructorRef. toJson writes the eighteen keys in one fixed order, and the only state kept
 * between calls is that cached constructor.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * Reads and writes ObriLixActivity under the snake_case keys in options. Unknown keys are
 * skipped, and a repeated key keeps its last value.
 */
internal class ObriLixActivityJsonAdapter(moshi: Moshi) : JsonAdapter<ObriLixActivity>() {
    /**
     * The position of each name here is the case number selectName returns in fromJson. For keys
     * 11 through 17 it is also the bit cleared in mask0, so reordering or inserting names must be
     * matched in both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("campaign_activity_id", "campaign_id", "role",
        "subject", "current_status", "format_type", "from_name", "from_email", "reply_to_email",
        "contact_list_ids", "segment_ids", "preheader", "document_id", "template_id", "permalink_url",
        "physical_address_in_footer", "start_on", "resend_date")

    /**
     * Typed as nullable so a JSON null comes back as null, which fromJson then turns into an
     * unexpectedNull error for the required string properties.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "campaignActivityId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "subject")

    private val statusAdapter: JsonAdapter<ObriLix.Status?> = moshi.adapter(ObriLix.Status::class.java, emptySet(), "currentStatus")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.java, emptySet(), "formatType")

    private val contactListIdsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "contactListIds")

    /**
     * javaObjectType asks for java.lang.Long, because a generic type argument must be a reference
     * type and cannot be the primitive long.
     */
    private val segmentIdsAdapter: JsonAdapter<List<Long>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "segmentIds")

    private val physicalAddressAdapter: JsonAdapter<PhysicalAddress?> = moshi.adapter(PhysicalAddress::class.java, emptySet(), "physicalAddressInFooter")

    /**
     * Shared by start_on and resend_date, since both are Date properties.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "defaultScheduleDate")

    /**
     * Holds the defaults constructor after its first lookup. Volatile makes a stored reference
     * visible to other threads; if two threads race, each looks up the same constructor and the
     * last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<ObriLixActivity>? = null
    override fun toString(): String {
        // The argument only sizes the builder's starting buffer; the result is always
        // GeneratedJsonAdapter(ObriLixActivity).
        return buildString(43) {
            append("GeneratedJsonAdapter(")
                    .append("ObriLixActivity")
                    .append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ObriLixActivity {
        // One bit per constructor parameter, all set at the start, where a set bit asks the
        // defaults constructor to use the declared default. Reading key 11 through 17 clears that
        // bit, e.g. preheader clears 0x800. Bits of required parameters stay set, and Kotlin's
        // defaults constructor reads only the bits of parameters that have defaults.
        var mask0 = -1
        reader.beginObject()
        // Every local starts null, so after the loop an absent key can be told apart from one that
        // was read.
        var campaignActivityId: String? = null
        var campaignId: String? = null
        var role: String? = null
        var subject: String? = null
        var currentStatus: ObriLix.Status? = null
        var formatType: Long? = null
        var fromName: String? = null
        var fromEmail: String? = null
        var replyToEmail: String? = null
        var contactListIds: List<String>? = null
        var segmentIds: List<Long>? = null
        var preHeader: String? = null
        var documentId: String? = null
        var templateId: String? = null
        var permalinkUrl: String? = null
        var physicalAddressInFooter: PhysicalAddress? = null
        var defaultScheduleDate: Date? = null
        var resendDate: Date? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Both calls are needed: skipping only the name would leave its value to be
                    // read as the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for a required key fails here at once, naming both the
                // property and its JSON key. An absent key is caught only after the loop, by
                // missingProperty.
                0 -> campaignActivityId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignActivityId", "campaign_activity_id", reader)

                1 -> campaignId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignId", "campaign_id", reader)

                2 -> role = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role", reader)

                // Nullable properties without defaults need no mask bit, because a missing key and
                // a JSON null both leave null, and null is what the constructor gets either way.
                3 -> subject = this.nullableStringAdapter.fromJson(reader)
                4 -> currentStatus = this.statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentStatus", "current_status", reader)

                5 -> formatType = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formatType", "format_type", reader)

                6 -> fromName = this.nullableStringAdapter.fromJson(reader)
                7 -> fromEmail = this.nullableStringAdapter.fromJson(reader)
                8 -> replyToEmail = this.nullableStringAdapter.fromJson(reader)
                9 -> contactListIds = this.contactListIdsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactListIds", "contact_list_ids",
                    reader)

                10 -> segmentIds = this.segmentIdsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentIds", "segment_ids", reader)

                11 -> {
                    preHeader = this.nullableStringAdapter.fromJson(reader)
                    // If preheader repeats, the later value overwrites the earlier one and the bit
                    // simply stays cleared.
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }

                12 -> {
                    documentId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }

                13 -> {
                    templateId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }

                14 -> {
                    permalinkUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }

                15 -> {
                    physicalAddressInFooter = this.physicalAddressAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }

                16 -> {
                    defaultScheduleDate = this.dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFEFFFF.toInt()
                }

                17 -> {
                    resendDate = this.dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFDFFFF.toInt()
                }
            }
        }
        reader.endObject()
        // -260097 is -1 with bits 11 through 17 cleared, meaning every defaulted key was present,
        // so the primary constructor can be called without reflection. If start_on alone is
        // missing, bit 16 stays set, mask0 is -194561, and the reflective path runs instead.
        if (mask0 == -260097) {
            return ObriLixActivity(
                campaignActivityId = campaignActivityId ?: throw Util.missingProperty("campaignActivityId", "campaign_activity_id", reader),
                campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaign_id", reader),
                role = role ?: throw Util.missingProperty("role", "role", reader),
                subject = subject,
                currentStatus = currentStatus ?: throw Util.missingProperty("currentStatus", "current_status", reader),
                formatType = formatType ?: throw Util.missingProperty("formatType", "format_type", reader),
                fromName = fromName,
                fromEmail = fromEmail,
                replyToEmail = replyToEmail,
                contactListIds = contactListIds ?: throw Util.missingProperty("contactListIds", "contact_list_ids", reader),
                segmentIds = segmentIds ?: throw Util.missingProperty("segmentIds", "segment_ids", reader),
                preHeader = preHeader,
                documentId = documentId,
                templateId = templateId,
                permalinkUrl = permalinkUrl,
                physicalAddressInFooter = physicalAddressInFooter,
                defaultScheduleDate = defaultScheduleDate,
                resendDate = resendDate
            )
        }
        // The volatile field is read once into a local, so the rest of the method works with a
        // single reference.
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            // The parameter list matches the defaults constructor: the eighteen properties, then
            // an Int mask and the marker type. formatType is a non-null Long, so its parameter is
            // the primitive long, and the List properties appear as java.util.List, written here
            // as MutableList.
            val constructor: Constructor<ObriLixActivity> = ObriLixActivity::class.java
                .getDeclaredConstructor(*arrayOf(String::class.java, String::class.java,
                    String::class.java, String::class.java, ObriLix.Status::class.java, Long::class.javaPrimitiveType, String::class.java,
                    String::class.java, String::class.java, MutableList::class.java, MutableList::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, PhysicalAddress::class.java, Date::class.java, Date::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER))
            this.constructorRef = constructor

            constructorRef = constructor
        }

        // Required values are still checked for absence before the call. mask0 tells the
        // constructor which of the last seven arguments to replace with their defaults, and the
        // trailing null fills the marker parameter.
        return constructorRef.newInstance(campaignActivityId ?: throw Util.missingProperty("campaignActivityId", "campaign_activity_id", reader), campaignId
            ?: throw Util.missingProperty("campaignId", "campaign_id", reader),
            role ?: throw Util.missingProperty("role", "role", reader),
            subject, currentStatus ?: throw Util.missingProperty("currentStatus", "current_status", reader), formatType ?: throw Util.missingProperty("formatType",
                "format_type", reader),
            fromName, fromEmail, replyToEmail, contactListIds ?: throw Util.missingProperty("contactListIds", "contact_list_ids", reader), segmentIds
            ?: throw Util.missingProperty("segmentIds", "segment_ids", reader),
            preHeader, documentId, templateId, permalinkUrl, physicalAddressInFooter, defaultScheduleDate, resendDate, mask0, null)
    }

    /**
     * A null value throws rather than being written as JSON null; callers who need null written
     * must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ObriLixActivity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eighteen keys are written in the same order for every value. For null properties,
        // the writer's serializeNulls setting decides whether the name and null are written or
        // both are dropped.
        writer.beginObject()
        writer.name("campaign_activity_id")
        this.stringAdapter.toJson(writer, value_.campaignActivityId)
        writer.name("campaign_id")
        this.stringAdapter.toJson(writer, value_.campaignId)
        writer.name("role")
        this.stringAdapter.toJson(writer, value_.role)
        writer.name("subject")
        this.nullableStringAdapter.toJson(writer, value_.subject)
        writer.name("current_status")
        this.statusAdapter.toJson(writer, value_.currentStatus)
        writer.name("format_type")
        this.longAdapter.toJson(writer, value_.formatType)
        writer.name("from_name")
        this.nullableStringAdapter.toJson(writer, value_.fromName)
        writer.name("from_email")
        this.nullableStringAdapter.toJson(writer, value_.fromEmail)
        writer.name("reply_to_email")
        this.nullableStringAdapter.toJson(writer, value_.replyToEmail)
        writer.name("contact_list_ids")
        this.contactListIdsAdapter.toJson(writer, value_.contactListIds)
        writer.name("segment_ids")
        this.segmentIdsAdapter.toJson(writer, value_.segmentIds)
        writer.name("preheader")
        this.nullableStringAdapter.toJson(writer, value_.preHeader)
        writer.name("document_id")
        this.nullableStringAdapter.toJson(writer, value_.documentId)
        writer.name("template_id")
        this.nullableStringAdapter.toJson(writer, value_.templateId)
        writer.name("permalink_url")
        this.nullableStringAdapter.toJson(writer, value_.permalinkUrl)
        writer.name("physical_address_in_footer")
        this.physicalAddressAdapter.toJson(writer, value_.physicalAddressInFooter)
        writer.name("start_on")
        // The JSON key start_on maps to defaultScheduleDate, so the Kotlin name and the JSON name
        // differ here.
        this.dateAdapter.toJson(writer, value_.defaultScheduleDate)
        writer.name("resend_date")
        this.dateAdapter.toJson(writer, value_.resendDate)
        writer.endObject()
    }
}

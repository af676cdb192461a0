/*
 * Converts TrackingActivity objects to and from JSON with Moshi, mapping the fifteen snake_case
 * keys in options to constructor parameters in the same order. fromJson reads keys in any order
 * into nullable locals. It rejects an explicit null or an absence for the four required fields. It
 * also tracks in a bit mask which of six optional fields were present. When all six appeared it
 * calls the constructor directly; otherwise it calls Kotlin's default-argument constructor, found
 * by reflection and cached in constructorRef, so missing fields take their defaults. toJson writes
 * every key in the same fixed order with the same delegate adapters.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * JSON Adapter for TrackingActivity class.
 */
class TrackingActivityJsonAdapter
(moshi: Moshi) : JsonAdapter<TrackingActivity>() {
    // selectName returns a key's index in this list, so this order must match the when branches in
    // fromJson; a key not listed yields -1.
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "campaign_activity_id",
            "campaign_activity_name",
            "contact_id",
            "email_address",
            "current_email_address",
            "first_name",
            "last_name",
            "tracking_activity_type",
            "device_type",
            "url_id",
            "link_url",
            "bounce_code",
            "bounce_description",
            "opt_out_reason",
            "created_time"
        )

    // Non-null String delegate shared by campaign_activity_id and contact_id; each read is
    // followed by an unexpectedNull check, since a JSON null still comes back as null.
    private val campaignActivityIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "campaignActivityId"
    )

    // Nullable String delegate used to read and write every optional text field, not only
    // campaign_activity_name.
    private val campaignActivityNameAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "campaignActivityName"
    )

    private val trackingActivityTypeAdapter: JsonAdapter<TrackingActivity.TrackingActivityType> =
        moshi.adapter(
            TrackingActivity.TrackingActivityType::class.java, emptySet(),
            "trackingActivityType"
        )

    private val createdTimeAdapter: JsonAdapter<Date> = moshi.adapter(
        Date::class.java, emptySet(), "createdTime"
    )

    // Reflective handle to the default-argument constructor, looked up on the first read that
    // lacks an optional field and reused afterwards; @Volatile makes the stored reference visible
    // across threads, and concurrent first reads may each perform the lookup.
    @Volatile
    private var constructorRef: Constructor<TrackingActivity>? = null

    // Capacity 38 is the exact result length: 21 for the prefix, 16 for the class name and 1 for
    // the closing parenthesis.
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("TrackingActivity")
        append(')')
    }

    override fun fromJson(reader: JsonReader): TrackingActivity {
        reader.beginObject()

        var campaignActivityId: String? = null
        var campaignActivityName: String? = null
        var contactId: String? = null
        var emailAddress: String? = null
        var currentEmailAddress: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var trackingActivityType: TrackingActivity.TrackingActivityType? = null
        var deviceType: String? = null
        var urlId: String? = null
        var linkUrl: String? = null
        var bounceCode: String? = null
        var bounceDescription: String? = null
        var optOutReason: String? = null
        var createdTime: Date? = null
        // Each bit stands for a constructor parameter position; reading an optional field clears
        // its bit, and any bit still set tells the default-argument constructor to substitute that
        // parameter's default.
        var mask0 = -1 // All ones
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { // campaign_activity_id
                    campaignActivityId = campaignActivityIdAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here at once, whereas an
                    // absent key is only reported after the loop by missingProperty.
                    campaignActivityId ?: throw Util.unexpectedNull(
                        "campaignActivityId", "campaign_activity_id", reader
                    )
                }

                // Fields without a mask bit (this one, email_address, bounce_code,
                // bounce_description, opt_out_reason) are passed as null on both construction
                // paths when their key is absent.
                1 -> { // campaign_activity_name
                    campaignActivityName = campaignActivityNameAdapter.fromJson(reader)
                }

                2 -> { // contact_id
                    contactId = campaignActivityIdAdapter.fromJson(reader)
                    contactId ?: throw Util.unexpectedNull(
                        "contactId", "contact_id", reader
                    )
                }

                3 -> { // email_address
                    emailAddress = campaignActivityNameAdapter.fromJson(reader)
                }

                4 -> { // current_email_address
                    currentEmailAddress = campaignActivityNameAdapter.fromJson(reader)
                    // current_email_address is parameter position 4, hence bit 0x10; first_name,
                    // last_name, device_type, url_id and link_url clear 0x20, 0x40, 0x100, 0x200
                    // and 0x400 for positions 5, 6, 8, 9 and 10.
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> { // first_name
                    firstName = campaignActivityNameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> { // last_name
                    lastName = campaignActivityNameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> { // tracking_activity_type
                    trackingActivityType = trackingActivityTypeAdapter.fromJson(reader)
                    trackingActivityType ?: throw Util.unexpectedNull(
                        "trackingActivityType", "tracking_activity_type", reader
                    )
                }

                8 -> { // device_type
                    deviceType = campaignActivityNameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    urlId = campaignActivityNameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> { // link_url
                    linkUrl = campaignActivityNameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    bounceCode = campaignActivityNameAdapter.fromJson(reader)
                }

                12 -> {
                    bounceDescription = campaignActivityNameAdapter.fromJson(reader)
                }

                13 -> {
                    optOutReason = campaignActivityNameAdapter.fromJson(reader)
                }

                14 -> {
                    createdTime = createdTimeAdapter.fromJson(reader)
                    createdTime ?: throw Util.unexpectedNull(
                        "createdTime", "created_time", reader
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value leaves the reader at the next key, so unknown
                    // keys are ignored; a repeated known key simply overwrites the earlier value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff88f is all ones minus 0x770, that is bits 4, 5, 6, 8, 9 and 10 cleared, reached
        // only when all six optional keys appeared; if current_email_address alone was absent,
        // mask0 is 0xfffff89f and the reflective path below runs.
        if (mask0 == 0xfffff88f.toInt()) {
            // All parameters with defaults were set, invoke constructor directly.
            if (campaignActivityId == null) {
                // These checks also smart-cast the required locals to non-null types for the
                // direct constructor call.
                throw Util.missingProperty(
                    "campaignActivityId", "campaign_activity_id", reader
                )
            }
            if (contactId == null) {
                throw Util.missingProperty(
                    "contactId", "contact_id", reader
                )
            }
            if (trackingActivityType == null) {
                throw Util.missingProperty(
                    "trackingActivityType", "tracking_activity_type", reader
                )
            }
            if (createdTime == null) {
                throw Util.missingProperty(
                    "createdTime", "created_time", reader
                )
            }

            return TrackingActivity(
                campaignActivityId,
                campaignActivityName,
                contactId,
                emailAddress,
                currentEmailAddress,
                firstName,
                lastName,
                trackingActivityType,
                deviceType,
                urlId,
                linkUrl,
                bounceCode,
                bounceDescription,
                optOutReason,
                createdTime
            )
        }

        // The parameter list is the fifteen property types followed by the Int mask and the marker
        // type, the shape of the synthetic constructor Kotlin generates for default arguments;
        // getDeclaredConstructor throws NoSuchMethodException if no such constructor exists.
        val localConstructor: Constructor<TrackingActivity> = constructorRef ?:
        TrackingActivity::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            TrackingActivity.TrackingActivityType::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Date::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // Required fields carry no mask bit, so they get no default and must still be checked on
        // this path.
        if (campaignActivityId == null) {
            throw Util.missingProperty(
                "campaignActivityId", "campaign_activity_id", reader
            )
        }
        if (contactId == null) {
            throw Util.missingProperty(
                "contactId", "contact_id", reader
            )
        }
        if (trackingActivityType == null) {
            throw Util.missingProperty(
                "trackingActivityType", "tracking_activity_type", reader
            )
        }
        if (createdTime == null) {
            throw Util.missingProperty(
                "createdTime", "created_time", reader
            )
        }

        // mask0 lets parameters whose bit is still set take their defaults, and the trailing null
        // fills the marker parameter; Constructor.newInstance wraps any exception thrown by the
        // constructor in InvocationTargetException.
        return localConstructor.newInstance(
            campaignActivityId,
            campaignActivityName,
            contactId,
            emailAddress,
            currentEmailAddress,
            firstName,
            lastName,
            trackingActivityType,
            deviceType,
            urlId,
            linkUrl,
            bounceCode,
            bounceDescription,
            optOutReason,
            createdTime,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: TrackingActivity?) {
        // A null value throws instead of producing JSON null; wrapping this adapter with
        // nullSafe() handles null before this method is reached.
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        // For optional fields holding null, whether the key appears in the output depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("campaign_activity_id")
        campaignActivityIdAdapter.toJson(writer, value.campaignActivityId)
        writer.name("campaign_activity_name")
        campaignActivityNameAdapter.toJson(writer, value.campaignActivityName)
        writer.name("contact_id")
        campaignActivityIdAdapter.toJson(writer, value.contactId)
        writer.name("email_address")
        campaignActivityNameAdapter.toJson(writer, value.emailAddress)
        writer.name("current_email_address")
        campaignActivityNameAdapter.toJson(writer, value.currentEmailAddress)
        writer.name("first_name")
        campaignActivityNameAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        campaignActivityNameAdapter.toJson(writer, value.lastName)
        writer.name("tracking_activity_type")
        trackingActivityTypeAdapter.toJson(writer, value.trackingActivityType)
        writer.name("device_type")
        campaignActivityNameAdapter.toJson(writer, value.deviceType)
        writer.name("url_id")
        campaignActivityNameAdapter.toJson(writer, value.urlId)
        writer.name("link_url")
        campaignActivityNameAdapter.toJson(writer, value.linkUrl)
        writer.name("bounce_code")
        campaignActivityNameAdapter.toJson(writer, value.bounceCode)
        writer.name("bounce_description")
        campaignActivityNameAdapter.toJson(writer, value.bounceDescription)
        writer.name("opt_out_reason")
        campaignActivityNameAdapter.toJson(writer, value.optOutReason)
        writer.name("created_time")
        createdTimeAdapter.toJson(writer, value.createdTime)
        writer.endObject()
    }
}

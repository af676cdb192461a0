/*
 * Converts EmailAddress to and from a JSON object with eight snake_case keys. fromJson reads the
 * keys in any order, requires address, and clears one mask0 bit for each of the seven defaulted
 * properties it finds. It uses the primary constructor when all seven were read; otherwise it uses
 * the reflective default-argument constructor cached in constructorRef. toJson writes the keys in
 * options order.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import app.contacts2.OptInStatus

import java.lang.reflect.Constructor
import java.util.Date

internal class EmailAddressJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmailAddress>() {
    /**
     * selectName returns the position in this list; 0 (address) through 7 (confirm_status) must
     * line up with the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "address",
            "permission_to_send",
            "created_at",
            "updated_at",
            "channel_id",
            "opt_in_source",
            "opt_in_date",
            "confirm_status",
        )

    /**
     * Reused for address, channel_id and confirm_status, and each of those reads rejects JSON
     * null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "address")

    private val permissionAdapter: JsonAdapter<OptInStatus?> =
        moshi.adapter(OptInStatus::class.java, emptySet(), "permissionToSend")

    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "createdAt")

    /**
     * Separate adapter for the nullable opt_in_source, read with no null check.
     */
    private val optInSourceAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "optInSource")

    /**
     * opt_in_date is read the same way and may also be null.
     */
    private val optInDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "optInDate")

    @Volatile
    private var constructorRef: Constructor<EmailAddress>? = null

    override fun fromJson(reader: JsonReader): EmailAddress {
        // A set bit marks a defaulted property that was not read
        var mask0 = -1
        reader.beginObject()
        var address: String? = null
        var optInStatus: OptInStatus? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null
        var channelId: String? = null
        var optInSource: String? = null
        var optInDate: Date? = null
        var confirmStatus: String? = null
        while (reader.hasNext()) {
            // The when has no else branch: selectName yields only -1 or an index from 0 to 7.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // address has no mask bit because it has no default; if it is absent, that is
                // caught after the loop.
                0 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address", "address", reader)
                1 -> {
                    optInStatus = permissionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("permissionToSend", "permission_to_send", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    updatedAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt", "updated_at", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    channelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelId", "channel_id", reader)
                    mask0 = mask0 and 16.inv()
                }
                5 ->
                    optInSource = optInSourceAdapter.fromJson(reader).also {
                        mask0 = mask0 and 32.inv()
                    }
                6 ->
                    optInDate = optInDateAdapter.fromJson(reader).also {
                        mask0 = mask0 and 64.inv()
                    }
                7 -> {
                    confirmStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirmStatus", "confirm_status", reader)
                    mask0 = mask0 and 128.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff01 has bits 1 to 7 (values 2 to 128) cleared, so it matches only when all seven
        // defaulted keys were read. Example: JSON holding only address leaves mask0 at -1, so the
        // else branch runs and every default applies.
        return if (mask0 == 0xffffff01.toInt()) {
            // address is checked with Util.missingProperty rather than !!, so a missing key
            // produces an error naming both the property and the JSON key.
            EmailAddress(
                address = address ?: throw Util.missingProperty("address", "address", reader),
                permissionToSend = optInStatus!!,
                createdAt = createdAt!!,
                updatedAt = updatedAt!!,
                channelId = channelId!!,
                optInSource = optInSource,
                optInDate = optInDate,
                confirmStatus = confirmStatus!!,
            )
        } else {
            // The parameter types mirror the eight constructor parameters in order, followed by
            // the int mask and the DefaultConstructorMarker of Kotlin's synthetic default
            // constructor. The lookup is done once and stored in constructorRef.
            val constructor =
                this.constructorRef
                    ?: EmailAddress::class.java
                        .getDeclaredConstructor(
                            String::class.java,
                            OptInStatus::class.java,
                            Date::class.java,
                            Date::class.java,
                            String::class.java,
                            String::class.java,
                            Date::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also {
                            this.constructorRef = it
                        }

            // Locals left null are placeholders; the constructor substitutes each default whose
            // mask bit is still set, such as Date() for a missing created_at.
            val result =
                constructor.newInstance(
                    address ?: throw Util.missingProperty("address", "address", reader),
                    optInStatus,
                    createdAt,
                    updatedAt,
                    channelId,
                    optInSource,
                    optInDate,
                    confirmStatus,
                    mask0,
                    null,
                )
            result
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: EmailAddress?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Each key uses the same adapter as in fromJson, so the output can be read back.
            writer.beginObject()
            writer.name("address")
            stringAdapter.toJson(writer, value_.address)
            writer.name("permission_to_send")
            permissionAdapter.toJson(writer, value_.permissionToSend)
            writer.name("created_at")
            dateAdapter.toJson(writer, value_.createdAt)
            writer.name("updated_at")
            dateAdapter.toJson(writer, value_.updatedAt)
            writer.name("channel_id")
            stringAdapter.toJson(writer, value_.channelId)
            writer.name("opt_in_source")
            optInSourceAdapter.toJson(writer, value_.optInSource)
            writer.name("opt_in_date")
            optInDateAdapter.toJson(writer, value_.optInDate)
            writer.name("confirm_status")
            stringAdapter.toJson(writer, value_.confirmStatus)
            writer.endObject()
        }
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "EmailAddress" + ')'
}

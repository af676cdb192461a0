/*
 * Converts AccountEmail to and from a JSON object with the keys emailId, emailAddress and
 * confirmStatus, passing each value to the adapter Moshi supplies for its type. Reading gathers
 * the three fields in any order into nullable locals and builds the object only after the closing
 * brace. Writing emits the keys in a fixed order.
 */
package com.melvevex.managers.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.gateway.account.ConfirmStatus

class AccountEmailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountEmail>() {

    /**
     * selectName returns 0, 1 or 2 in this key order, and the when branches in fromJson depend on
     * it, so reordering one side without the other swaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("emailId",
        "emailAddress",
        "confirmStatus")

    private val emailIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "emailId")

    private val emailAddressAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "emailAddress")

    private val confirmStatusAdapter: JsonAdapter<ConfirmStatus> =
        moshi.adapter(ConfirmStatus::class.java, emptySet(), "confirmStatus")

    override fun toString(): String = "GeneratedJsonAdapter(AccountEmail)"

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): AccountEmail {
        var emailId: Long? = null
        var emailAddress: String? = null
        var confirmStatus: ConfirmStatus? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a key throws at once, while an absent key is only
                // caught after the loop.
                0 -> emailId = emailIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "emailId",
                    "emailId",
                    reader)
                1 -> emailAddress = emailAddressAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("emailAddress", "emailAddress", reader)
                2 -> confirmStatus = confirmStatusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("confirmStatus", "confirmStatus", reader)
                -1 -> {
                    // Keys not in options make selectName return -1, and both the name and its
                    // value are skipped, so extra input fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value; any of the three still unset here throws a
        // missing-property error.
        return AccountEmail(
            emailId = emailId ?: throw Util.missingProperty("emailId", "emailId", reader),
            emailAddress = emailAddress ?: throw Util.missingProperty("emailAddress",
                "emailAddress",
                reader),
            confirmStatus = confirmStatus ?: throw Util.missingProperty("confirmStatus",
                "confirmStatus",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AccountEmail?) {
        // Null is refused rather than written as JSON null; callers who want that must use the
        // nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("emailId")
        emailIdAdapter.toJson(writer, value.emailId)
        writer.name("emailAddress")
        emailAddressAdapter.toJson(writer, value.emailAddress)
        writer.name("confirmStatus")
        confirmStatusAdapter.toJson(writer, value.confirmStatus)
        writer.endObject()
    }
}

/*
 * Converts AccountCancellation to and from JSON with Moshi, using one adapter per property type.
 * Reading records each defaultable property it sees by clearing a bit in an int mask. When all
 * four were present, it calls the constructor directly. Otherwise it uses a cached reflective
 * constructor that fills in the class defaults for the bits still set. Writing emits all five
 * properties in declaration order.
 */
package com.melvevex.appgateway.myaccount

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccountCancellationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountCancellation>() {
    /**
     * These indices are the when cases in fromJson, so both must keep the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reasonId", "subReasonId",
            "sendEmail", "note", "cancelOnNextBillingDate")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "reasonId")

    /**
     * Shared by subReasonId and note; a JSON null yields null here rather than an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "subReasonId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "sendEmail")

    @Volatile
    private var constructorRef: Constructor<AccountCancellation>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AccountCancellation)"

    override fun fromJson(reader: JsonReader): AccountCancellation {
        var reasonId: Int? = null
        var subReasonId: String? = null
        // The false here and at cancelOnNextBillingDate are placeholders: when either name is
        // absent, its bit stays set and the constructor uses the declared default true instead.
        var sendEmail: Boolean = false
        var note: String? = null
        var cancelOnNextBillingDate: Boolean = false
        // Bits 1-4 track subReasonId, sendEmail, note and cancelOnNextBillingDate; bit 0 is never
        // cleared, because reasonId has no default and is checked for null instead.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // reasonId is held as Int? so that absence can be told apart from 0; a JSON null
                // throws right here.
                0 -> reasonId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reasonId", "reasonId",
                        reader)
                1 -> {
                    // An explicit null clears bit 1 too, which gives the same null the default
                    // would.
                    subReasonId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    sendEmail = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendEmail",
                            "sendEmail", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    note = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    cancelOnNextBillingDate = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cancelOnNextBillingDate", "cancelOnNextBillingDate", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe1 is -1 with bits 1-4 cleared, meaning every optional property appeared.
        // Example: {"reasonId":2} leaves mask0 at -1 and takes the else branch, which yields
        // sendEmail = true and cancelOnNextBillingDate = true.
        if (mask0 == 0xffffffe1.toInt()) {
            return AccountCancellation(
                    reasonId = reasonId ?: throw Util.missingProperty("reasonId", "reasonId", reader),
                    subReasonId = subReasonId,
                    sendEmail = sendEmail,
                    note = note,
                    cancelOnNextBillingDate = cancelOnNextBillingDate
            )
        } else {
            // Looked up once and kept in constructorRef; the types are the five properties plus
            // the mask int and marker parameter that Kotlin adds, and they must match the class
            // declaration.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AccountCancellation> = this.constructorRef ?:
            AccountCancellation::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // reasonId is checked before the reflective call, so an absent value throws the named
            // missing-property error; mask0 selects the defaults, and the final null fills the
            // marker slot.
            return localConstructor.newInstance(
                    reasonId ?: throw Util.missingProperty("reasonId", "reasonId", reader),
                    subReasonId,
                    sendEmail,
                    note,
                    cancelOnNextBillingDate,
                    mask0,
                    null
            )
        }
    }

    /**
     * Both Boolean flags are always written, even when they hold their default true.
     */
    override fun toJson(writer: JsonWriter, value_: AccountCancellation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reasonId")
        intAdapter.toJson(writer, value_.reasonId)
        writer.name("subReasonId")
        nullableStringAdapter.toJson(writer, value_.subReasonId)
        writer.name("sendEmail")
        booleanAdapter.toJson(writer, value_.sendEmail)
        writer.name("note")
        nullableStringAdapter.toJson(writer, value_.note)
        writer.name("cancelOnNextBillingDate")
        booleanAdapter.toJson(writer, value_.cancelOnNextBillingDate)
        writer.endObject()
    }
}

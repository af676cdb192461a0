/*
 * Reads and writes NewCustomerEmail as a two-key JSON object with Moshi. toJson names both keys.
 * fromJson collects emailAddress and pendingRoles, then calls the public constructor when
 * pendingRoles was present. Otherwise it calls the cached reflective defaults constructor, so that
 * pendingRoles takes its declared default.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class NewCustomerEmailJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NewCustomerEmail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("emailAddress", "pendingRoles")

    private val emailAddressAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "emailAddress")

    private val pendingRolesAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "pendingRoles")

    @Volatile
    private var constructorRef: Constructor<NewCustomerEmail>? = null

    /**
     * The capacity of 38 is 21 characters of the prefix, 16 of NewCustomerEmail and 1 for the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("NewCustomerEmail").append(')')
    }

    public override fun toJson(writer: JsonWriter, value: NewCustomerEmail?) {
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("emailAddress")
        emailAddressAdapter.toJson(writer, value.emailAddress)
        writer.name("pendingRoles")
        pendingRolesAdapter.toJson(writer, value.pendingRoles)
        writer.endObject()
    }

    public override fun fromJson(reader: JsonReader): NewCustomerEmail? {
        reader.beginObject()
        var emailAddress: String? = null
        var pendingRoles: List<String>? = null
        // A cleared bit marks a parameter read from JSON; set bits use the constructor default.
        var flags = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys, reported as -1, are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null email fails here, while a missing one fails after endObject
                // with missingProperty.
                0 -> emailAddress = emailAddressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailAddress",
                    "emailAddress",
                    reader)

                // Bit 1 stands for pendingRoles, the second constructor parameter: -1 and
                // 0xfffffffd gives 0xfffffffd. A JSON null also clears the bit, so an explicit
                // null is passed through as-is rather than replaced by the default.
                1 -> {
                    pendingRoles = pendingRolesAdapter.fromJson(reader)
                    flags = flags and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // For example, {"emailAddress":"a"} leaves flags at -1 and takes the reflective path,
        // where the set bit gives pendingRoles its default of null.
        if (flags == 0xfffffffd.toInt()) {
            return NewCustomerEmail(emailAddress ?: throw Util.missingProperty("emailAddress", "emailAddress",
                reader), pendingRoles)
        }
        // Looked up once and cached in constructorRef; its parameters are the two properties, the
        // int mask and Kotlin's DefaultConstructorMarker.
        val localConstructor: Constructor<NewCustomerEmail> = this.constructorRef ?: NewCustomerEmail::class.java.getDeclaredConstructor(String::class.java, List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        val result = localConstructor.newInstance(emailAddress ?: throw Util.missingProperty("emailAddress",
            "emailAddress", reader), pendingRoles, flags, null)
        return result
    }
}

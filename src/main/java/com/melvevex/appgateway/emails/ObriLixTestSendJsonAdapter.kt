/*
 * Converts ObriLixTestSend to and from JSON using a nullable string adapter and a string-list
 * adapter from Moshi. Reading tracks in bit 0 of a mask whether personal_message appeared. After
 * the object closes, it checks that email_addresses was given. It then calls the primary
 * constructor if the message key was seen; otherwise it calls a reflectively found defaults
 * constructor cached in a volatile field.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ObriLixTestSendJsonAdapter(moshi: Moshi) : JsonAdapter<ObriLixTestSend>() {
    private val options: JsonReader.Options = JsonReader.Options.of("personal_message", "email_addresses")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "personalMessage")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "emailAddresses")

    @Volatile
    private var constructorRef: Constructor<ObriLixTestSend>? = null

    override fun fromJson(reader: JsonReader): ObriLixTestSend {
        var result: Constructor<ObriLixTestSend>?
        var personalMessage: String? = null
        var emailAddresses: List<String>? = null
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null still clears bit 0, so the value is passed as given instead
                    // of through the default.
                    personalMessage = stringAdapter.fromJson(reader)
                    mask = mask and -2
                }
                // This key has no mask bit because it has no default: a JSON null throws here, and
                // an absent key throws after the loop.
                1 -> emailAddresses = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("emailAddresses",
                            "email_addresses", reader)
            }
        }
        reader.endObject()
        // The defaulted property was present, so the primary constructor is enough
        if (mask == -2) {
            // Checked only after the loop because the key may appear anywhere in the object; a
            // missing list throws missingProperty with both the property and JSON names.
            if (emailAddresses == null) {
                throw Util.missingProperty("emailAddresses", "email_addresses", reader)
            } else {
                return ObriLixTestSend(personalMessage, emailAddresses!!)
            }
        } else {
            // On this path the constructor is looked up and cached even when email_addresses turns
            // out to be missing and the call then throws.
            result = constructorRef
            if (result == null) {
                result = ObriLixTestSend::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = result
            }
            if (emailAddresses == null) {
                throw Util.missingProperty("emailAddresses", "email_addresses", reader)
            } else {
                // Only bit 0 can ever be cleared, so mask is -1 here and the personal message
                // takes its declared default.
                return result!!.newInstance(personalMessage, emailAddresses, mask, null)
            }
        }
    }

    /**
     * Writes both keys in declared order, and a null personalMessage goes to the nullable string
     * adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ObriLixTestSend?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("personal_message")
        stringAdapter.toJson(writer, value_.personalMessage)
        writer.name("email_addresses")
        listOfStringAdapter.toJson(writer, value_.emailAddresses)
        writer.endObject()
    }

    override fun toString() = buildString(43) {
        append("GeneratedJsonAdapter(").append("ObriLixTestSend").append(')')
    }
}

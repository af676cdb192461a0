/*
 * Converts Interstitial to and from JSON objects with Moshi. fromJson matches each key against a
 * fixed option list, decodes the value with a String, List<String> or nullable String adapter, and
 * clears one bit of a mask for each field it sees. When every field was present it calls the plain
 * constructor. Otherwise it uses Kotlin's defaults-aware constructor, looked up by reflection once
 * and cached, so missing fields take their declared defaults. toJson writes all seven fields in
 * declaration order.
 */
package com.melvevex.toolkit.interstitial

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InterstitialJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Interstitial>() {
    /**
     * The index of each name here is the value selectName returns, so this order must match the
     * branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
        "subtitle", "headerUrl", "iconUrl", "descriptionItems", "buttonText", "action")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "descriptionItems")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "buttonText")

    /**
     * Volatile so a constructor cached by one thread is seen by the others; threads racing on the
     * first call may each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Interstitial>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(")
        append("Interstitial")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Interstitial {
        var title: String? = null
        var subtitle: String? = null
        var headerUrl: String? = null
        var iconUrl: String? = null
        var descriptionItems: List<String>? = null
        var buttonText: String? = null
        var action: String? = null
        // All bits start set, and each field read clears its own bit, so the bits still set mark
        // the fields that are missing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options give -1, and both key and value are skipped, so unknown
                    // fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null field throws through Util.unexpectedNull rather
                    // than falling back to the default. A repeated key overwrites the earlier
                    // value, and clearing the bit again changes nothing.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle",
                        "subtitle", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    headerUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headerUrl",
                        "headerUrl", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl",
                        "iconUrl", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    descriptionItems = listOfStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("descriptionItems", "descriptionItems", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    // An explicit null is accepted and, because its bit is still cleared, it is
                    // kept as null.
                    buttonText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
                        "action", reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
            }
        }
        reader.endObject()
        // All seven fields present: call the primary constructor directly
        return if (mask0 == -0x0080) {
            Interstitial (
                title = title!!,
                subtitle = subtitle!!,
                headerUrl = headerUrl!!,
                iconUrl = iconUrl!!,
                descriptionItems = descriptionItems!!,
                buttonText = buttonText,
                action = action!!
            )
        } else {
            // This constructor takes the seven values, then the mask, whose set bits choose which
            // parameters get their defaults, then a marker argument passed as null; missing fields
            // arrive here as null and are replaced by their defaults.
            val localConstructor: Constructor<Interstitial> = constructorRef ?:
                    Interstitial::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        List::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            localConstructor.newInstance(
                title,
                subtitle,
                headerUrl,
                iconUrl,
                descriptionItems,
                buttonText,
                action,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Interstitial?) {
        if (value_ == null) {
            // Null values are rejected here; callers that need to write null must wrap this
            // adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written in declaration order, with buttonText going through the nullable
        // adapter so that a null value is allowed.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value_.subtitle)
        writer.name("headerUrl")
        stringAdapter.toJson(writer, value_.headerUrl)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.name("descriptionItems")
        listOfStringAdapter.toJson(writer, value_.descriptionItems)
        writer.name("buttonText")
        nullableStringAdapter.toJson(writer, value_.buttonText)
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}

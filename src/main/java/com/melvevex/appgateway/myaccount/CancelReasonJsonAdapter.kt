/*
 * Converts CancelReason objects to and from JSON objects with the keys id, description and
 * subCancelReasons, using Moshi adapters that are built once for each adapter instance. Reading
 * walks the object key by key, keeps the last value seen for each key, and records in a bit mask
 * whether subCancelReasons appeared. When it did, the constructor is called directly. Otherwise a
 * defaults-aware constructor is found by reflection, cached, and given the mask so the class can
 * fill in its own default. Writing always emits all three keys in a fixed order.
 */
package com.melvevex.appgateway.myaccount

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [CancelReason].
 */
class CancelReasonJsonAdapter(moshi: Moshi): JsonAdapter<CancelReason>() {
    /**
     * selectName returns the position of a key in this list, 0 for id through 2 for
     * subCancelReasons, or -1 for any other key, and the branches in fromJson depend on that
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "description", "subCancelReasons")

    private val idAdapter: JsonAdapter<Int> = moshi.adapter(kotlin.Int::class.javaPrimitiveType,
            emptySet(), "id")


    private val stringAdapter: JsonAdapter<String> = moshi.adapter(kotlin.String::class.java,
            emptySet(), "description")


    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, kotlin.String::class.java,
                kotlin.String::class.java), emptySet(), "subCancelReasons")

    /**
     * Filled on the first read that lacks subCancelReasons and reused after that; volatile so a
     * constructor stored by one thread is seen by others, and a race only repeats the same lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<CancelReason>? = null

    override fun fromJson(reader: JsonReader): CancelReason {
        var id: Int? = null
        var description: String? = null
        var subCancelReasons: Map<String, String>? = null
        // All bits start set; bit 2 (0x4) matches the third constructor parameter and is cleared
        // once subCancelReasons is read, so a bit still set asks the constructor to use its
        // default.
        var mask1 = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    // id
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

                1 ->
                    // description
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)

                2 -> {
                    // subCancelReasons
                    subCancelReasons = mapOfStringStringAdapter.fromJson(reader)
                    // A JSON null is accepted here and still clears the bit, so an explicit null
                    // reaches the constructor instead of the default.
                    mask1 = mask1 and 0xfffffffb.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }

        }
        reader.endObject()
        // id and description are required on both paths: a JSON null for either has already thrown
        // while reading, and a missing key throws here.
        return if (mask1 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly

            CancelReason(
                    id = id?: throw Util.missingProperty("id", "id", reader),
                    description = description?: throw Util.missingProperty("description", "description", reader),
                    subCancelReasons = subCancelReasons)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.cachedConstructor ?:
                    CancelReason::class.java.getDeclaredConstructor(kotlin.Int::class.javaPrimitiveType,
                            kotlin.String::class.java,
                            MutableMap::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                    description ?: throw Util.missingProperty("description", "description", reader),
                    subCancelReasons,
                    mask1,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, `value_`: CancelReason?) {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, `value_`.id)

        writer.name("description")
        this.stringAdapter.toJson(writer, `value_`.description)

        writer.name("subCancelReasons")
        this.mapOfStringStringAdapter.toJson(writer, `value_`.subCancelReasons)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CancelReason)"
    }
}

/*
 * Reads and writes FeatureAllowance JSON with Moshi. fromJson streams one object, matches names
 * against a fixed option table and fills local variables. It records in a bit mask which defaulted
 * properties appeared. If all three did, it calls the primary constructor; otherwise it uses a
 * cached synthetic constructor so absent properties get their declared defaults. toJson always
 * writes all six properties.
 */
package com.melvevex.drasarel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// Moshi JsonAdapter for FeatureAllowance, in the form Moshi codegen emits for
// @JsonClass(generateAdapter = true).
//
// Property order:
//   key, available, allowed, allowanceTotal, allowanceRemaining, unlimited
class FeatureAllowanceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FeatureAllowance>() {

    /**
     * selectName returns the index of a matched name in this list, so the when branches in
     * fromJson depend on this exact order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "key",
            "available",
            "allowed",
            "allowanceTotal",
            "allowanceRemaining",
            "unlimited",
        )

    /**
     * Adapters are resolved once per instance; the trailing name only labels the adapter in
     * Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "available")
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "allowanceTotal")

    /**
     * Filled on the first fallback parse and reused; concurrent first calls may each look it up,
     * and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<FeatureAllowance>? = null

    override fun fromJson(reader: JsonReader): FeatureAllowance {
        // Starts with every bit set, and a set bit tells the synthetic constructor to use that
        // parameter's default. Bits 3, 4 and 5 (values 8, 16, 32) match allowanceTotal,
        // allowanceRemaining and unlimited.
        var constructorMask = -1

        var key: String? = null
        var available: Boolean? = null
        var allowed: Boolean? = null

        // Optional fields: a cleared mask bit marks a field that was present in the JSON.
        var allowanceTotal: Double? = null
        var allowanceRemaining: Double? = null
        var unlimited = false

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unknown name, so both the name and its value
                    // are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for a required field fails at once, rather than later as a
                // missing property.
                0 -> key = stringAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("key", "key", reader)

                1 -> available = booleanAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("available", "available", reader)

                2 -> allowed = booleanAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("allowed", "allowed", reader)

                3 -> {
                    // An explicit null is accepted and still counts as present, which gives the
                    // same null the default would.
                    allowanceTotal = doubleAdapter.fromJson(reader)
                    // mask bit cleared = field was present in JSON, ok for null
                    constructorMask = constructorMask and 8.inv()
                }

                4 -> {
                    allowanceRemaining = doubleAdapter.fromJson(reader)
                    constructorMask = constructorMask and 16.inv()
                }

                5 -> {
                    unlimited = booleanAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("unlimited", "unlimited", reader)
                    // After all three clears the mask is -1 with 8, 16 and 32 removed, which is
                    // -57, the value the primary-constructor check looks for.
                    constructorMask = constructorMask and 32.inv()
                }

                else -> {}
            }
        }

        reader.endObject()

        // All optional fields were present in JSON: call the primary constructor.
        if (constructorMask == -57) {
            if (key == null) throw com.squareup.moshi.internal.Util.missingProperty("key", "key", reader)
            if (available == null) throw com.squareup.moshi.internal.Util.missingProperty("available", "available", reader)
            if (allowed == null) throw com.squareup.moshi.internal.Util.missingProperty("allowed", "allowed", reader)
            return FeatureAllowance(key, available, allowed, allowanceTotal, allowanceRemaining, unlimited)
        }

        // Fallback: use the synthetic 8-arg constructor when some optional fields are absent.
        val localConstructor = constructorRef
            ?: FeatureAllowance::class.java.getDeclaredConstructor(
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // Example: if only allowanceTotal appeared, the mask is -9, so bits 16 and 32 stay set and
        // allowanceRemaining and unlimited take their defaults, null and false.
        if (key == null) throw com.squareup.moshi.internal.Util.missingProperty("key", "key", reader)
        if (available == null) throw com.squareup.moshi.internal.Util.missingProperty("available", "available", reader)
        if (allowed == null) throw com.squareup.moshi.internal.Util.missingProperty("allowed", "allowed", reader)

        // Constructor params: String, boolean(primitive), boolean(primitive), Double?, Double?,
        // boolean(primitive), int(mask), DefaultConstructorMarker?
        return localConstructor.newInstance(
            key,
            available,
            allowed,
            allowanceTotal,
            allowanceRemaining,
            unlimited,
            constructorMask,
            null,
        )
    }

    /**
     * Properties are written in declaration order, whichever of them were present when the value
     * was read.
     */
    override fun toJson(writer: JsonWriter, value_: FeatureAllowance?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("available")
        booleanAdapter.toJson(writer, value_.available)
        writer.name("allowed")
        booleanAdapter.toJson(writer, value_.allowed)
        writer.name("allowanceTotal")
        doubleAdapter.toJson(writer, value_.allowanceTotal)
        writer.name("allowanceRemaining")
        doubleAdapter.toJson(writer, value_.allowanceRemaining)
        writer.name("unlimited")
        booleanAdapter.toJson(writer, value_.unlimited)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 38 is the exact length of the result: 21 characters of prefix, 16 of the
        // class name and one closing parenthesis.
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("FeatureAllowance").append(')')
        return sb.toString()
    }
}

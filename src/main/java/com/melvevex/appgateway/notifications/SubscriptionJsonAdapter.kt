/*
 * Converts Subscription objects to and from JSON, honouring the defaults that Subscription
 * declares for target_id_algorithm and target_type. Reading collects the four recognised keys into
 * locals and clears one mask bit for each defaulted key it sees. It then calls the constructor
 * directly when both defaulted keys were present, or else calls a defaults-aware constructor that
 * is found by reflection and cached on first use. target_id and event_types have no defaults and
 * must appear. Writing always emits all four keys, so default values are written out explicitly.
 */
package com.melvevex.appgateway.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [Subscription].
 */
class SubscriptionJsonAdapter(moshi: Moshi): JsonAdapter<Subscription>() {
    /**
     * selectName maps a key to its index here, 0 for target_id up to 3 for target_type, or -1 when
     * the key is unknown; the when branches depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("target_id", "event_types",
            "target_id_algorithm", "target_type")

    /**
     * One String adapter serves target_id, target_id_algorithm and target_type alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(kotlin.String::class.java,
            emptySet(), "targetId")


    private val setOfStringAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(Types.newParameterizedType(kotlin.collections.MutableSet::class.java,
                String::class.java), emptySet(), "eventTypes")

    /**
     * Looked up on the first read that is missing a defaulted key and reused after that; volatile
     * makes the stored constructor visible to other threads, and a race only repeats the same
     * lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<Subscription>? = null

    override fun fromJson(reader: JsonReader): Subscription {
        var targetId: String? = null
        var eventTypes: Set<String>? = null
        var targetIdAlgorithm: String? = null
        var targetType: String? = null
        // Starts with every bit set; bit 2 (0x4) and bit 3 (0x8) match the third and fourth
        // constructor parameters, and a bit still set tells the defaults constructor to substitute
        // that parameter's default.
        var mask1 = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    // target_id
                    targetId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("targetId", "target_id", reader)

                1 ->
                    // event_types
                    eventTypes = setOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTypes",
                            "event_types", reader)

                // An explicit JSON null for the algorithm throws here instead of falling back to
                // "SHA-256", so a cleared bit always comes with a non-null value.
                2 -> {
                    // target_id_algorithm
                    targetIdAlgorithm = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("targetIdAlgorithm", "target_id_algorithm", reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }

                // As with the algorithm, a null target_type throws rather than falling back to
                // "mobile_android".
                3 -> {
                    // target_type
                    targetType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("targetType", "target_type", reader)

                    mask1 = mask1 and 0xfffffff7.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }

        }
        // If neither defaulted key was read, the mask is still 0xffffffff and the reflective path
        // below yields "SHA-256" and "mobile_android".
        reader.endObject()
        // Both keys present gives 0xffffffff & ~0x4 & ~0x8 = 0xfffffff3; then targetIdAlgorithm and targetType
        // are non-null and the casts hold.
        return if (mask1 == 0xfffffff3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly

            Subscription(
                    targetId = targetId?: throw Util.missingProperty("targetId", "target_id", reader),
                    eventTypes = eventTypes?: throw Util.missingProperty("eventTypes", "event_types", reader),
                    targetIdAlgorithm = targetIdAlgorithm as String,
                    targetType = targetType as String)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.cachedConstructor ?:
                    Subscription::class.java.getDeclaredConstructor(kotlin.String::class.java,
                            Set::class.java,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            // Example: if only target_type is given, the mask is 0xfffffff7, null is passed for
            // targetIdAlgorithm, and the constructor substitutes "SHA-256"; the trailing null fills the
            // marker parameter.
            localConstructor.newInstance(targetId ?: throw Util.missingProperty("targetId", "target_id", reader),
                    eventTypes ?: throw Util.missingProperty("eventTypes", "event_types", reader),
                    targetIdAlgorithm,
                    targetType,
                    mask1,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, `value_`: Subscription?) {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target_id")
        this.stringAdapter.toJson(writer, `value_`.targetId)

        writer.name("event_types")
        this.setOfStringAdapter.toJson(writer, `value_`.eventTypes)

        writer.name("target_id_algorithm")
        this.stringAdapter.toJson(writer, `value_`.targetIdAlgorithm)

        writer.name("target_type")
        this.stringAdapter.toJson(writer, `value_`.targetType)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Subscription)"
    }
}

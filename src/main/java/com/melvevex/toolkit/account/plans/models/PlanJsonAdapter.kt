/*
 * Reads and writes Plan as a JSON object with "name" and "highlighted" keys, passing each value to
 * an adapter Moshi supplies at construction. fromJson records which keys appeared in a bit mask.
 * When both appeared it calls the Plan constructor directly; otherwise it passes the mask to
 * Kotlin's synthetic defaults constructor so missing fields get their declared defaults. toJson
 * writes both keys in a fixed order.
 */
package com.melvevex.toolkit.account.plans.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [Plan].
 *
 * @see LocalizedText
 */
internal class PlanJsonAdapter(moshi: Moshi) : JsonAdapter<Plan>() {
    /**
     * selectName returns positions in this list, so 0 is name and 1 is highlighted; reordering it
     * would break the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "highlighted")

    private val nameAdapter: JsonAdapter<LocalizedText?> = moshi.adapter<LocalizedText?>(LocalizedText::class.java,
        emptySet(), "name")

    private val highlightedAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "highlighted")

    /**
     * Looked up by reflection the first time a key is missing, then reused; concurrent first calls
     * may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<Plan>? = null

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Plan").append(')')
    }

    override fun fromJson(reader: JsonReader): Plan {
        var name: LocalizedText? = null
        var highlighted: Boolean? = null
        // Starts with every bit set. Bit 0 stands for name and bit 1 for highlighted, and a bit
        // still set means that parameter takes its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nameAdapter.fromJson(reader)
                    mask = mask and 0x1.inv() // name is present.
                }
                1 -> {
                    highlighted = highlightedAdapter.fromJson(reader)
                    mask = mask and 0x2.inv() // highlighted is present.
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val localName = name
        val localHighlighted = highlighted

        // 0xfffffffc is -1 with bits 0 and 1 cleared. For {"name":"Pro"} the mask ends at
        // 0xfffffffe, so highlighted keeps its default null.
        return if (mask == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            Plan(localName, localHighlighted)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor = this.constructorRef ?:
            Plan::class.java.getDeclaredConstructor(LocalizedText::class.java,
                Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(localName, localHighlighted, mask, null)
        }

    }

    override fun toJson(writer: JsonWriter, value: Plan?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("highlighted")
        highlightedAdapter.toJson(writer, value.highlighted)
        writer.endObject()
    }
}

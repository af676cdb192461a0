/*
 * Converts PlansFeaturesTable to and from JSON, reading plans and sections through list adapters
 * built with Types.newParameterizedType so Moshi knows the element type. Plans and sections may be
 * absent but not null. An absent key leaves its list to the empty default, while an explicit JSON
 * null throws. Construction follows the same mask scheme as the other adapters and uses the direct
 * constructor only when all three keys appeared.
 */
package com.melvevex.toolkit.account.plans.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [PlansFeaturesTable].
 *
 * @see Plan
 * @see FeatureSection
 */
internal class PlansFeaturesTableJsonAdapter(moshi: Moshi) : JsonAdapter<PlansFeaturesTable>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version", "plans",
        "sections")

    private val versionAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
        "version")

    /**
     * A plain List::class.java would lose the element type; the parameterized type carries Plan
     * into the list adapter.
     */
    private val plansAdapter: JsonAdapter<List<Plan?>> = moshi.adapter<List<Plan?>>(Types.newParameterizedType(
        kotlin.collections.List::class.java, Plan::class.java), emptySet(), "plans")

    private val sectionsAdapter: JsonAdapter<List<FeatureSection?>> =
        moshi.adapter<List<FeatureSection?>>(Types.newParameterizedType(kotlin.collections.List::class.java,
            FeatureSection::class.java), emptySet(), "sections")

    @Volatile
    private var constructorRef: Constructor<PlansFeaturesTable>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PlansFeaturesTable").append(')')
    }

    override fun fromJson(reader: JsonReader): PlansFeaturesTable {
        var version: Int? = null
        // Nullable only to mark that nothing has been read yet; a null left here after the loop
        // means the key was absent.
        var plans: List<Plan?>? = null
        var sections: List<FeatureSection?>? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    version = versionAdapter.fromJson(reader)
                    mask = mask and 0x1.inv() // version is present.
                }
                1 -> {
                    // An explicit "plans": null fails through Util.unexpectedNull rather than
                    // being stored, since the constructor parameter is non-null.
                    plans = plansAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plans", "plans",
                        reader)
                    mask = mask and 0x2.inv() // plans is present.
                }
                2 -> {
                    sections = sectionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sections",
                        "sections", reader)
                    mask = mask and 0x4.inv() // sections is present.
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val localVersion = version
        val localPlans = plans
        val localSections = sections

        // 0xfffffff8 clears bits 0 to 2. On this path both lists were assigned non-null values, so
        // the unchecked casts only drop the nullable marker.
        return if (mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            @Suppress("UNCHECKED_CAST") PlansFeaturesTable(localVersion, localPlans as List<Plan?>,
                localSections as List<FeatureSection?>)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor = this.constructorRef ?:
            PlansFeaturesTable::class.java.getDeclaredConstructor(kotlin.Int::class.javaObjectType,
                kotlin.collections.List::class.java, kotlin.collections.List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // For {"plans":[]} the mask is 0xfffffffd. The null passed for sections becomes
            // emptyList because bit 2 is still set, and version becomes null because bit 0 is
            // still set.
            localConstructor.newInstance(localVersion, localPlans, localSections, mask, null)
        }

    }

    /**
     * Writes all three keys in declaration order; a null value argument is refused because this
     * adapter is not null-safe.
     */
    override fun toJson(writer: JsonWriter, value: PlansFeaturesTable?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        versionAdapter.toJson(writer, value.version)
        writer.name("plans")
        plansAdapter.toJson(writer, value.plans)
        writer.name("sections")
        sectionsAdapter.toJson(writer, value.sections)
        writer.endObject()
    }
}

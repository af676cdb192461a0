/*
 * Maps PlansFeaturesDocument to and from a JSON object with four keys, using one table adapter for
 * both desktop and app because they share a type. Reading records each seen key in a bit mask,
 * then builds the document directly or through the synthetic defaults constructor. Writing emits
 * all four keys in declaration order. Unknown keys are skipped, and a repeated key keeps its last
 * value.
 */
package com.melvevex.toolkit.account.plans.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [PlansFeaturesDocument].
 *
 * @see PlansFeaturesTable
 */
internal class PlansFeaturesDocumentJsonAdapter(moshi: Moshi) : JsonAdapter<PlansFeaturesDocument>() {
    /**
     * Positions must match the when branches below: version 0, minAppVersion 1, desktop 2, app 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version", "minAppVersion",
        "desktop", "app")

    private val versionAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
        "version")

    private val minAppVersionAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
        "minAppVersion")

    /**
     * Serves both desktop and app because both are PlansFeaturesTable; the "desktop" name is
     * passed even when it reads "app".
     */
    private val tableAdapter: JsonAdapter<PlansFeaturesTable?> =
        moshi.adapter<PlansFeaturesTable?>(PlansFeaturesTable::class.java, emptySet(), "desktop")

    @Volatile
    private var constructorRef: Constructor<PlansFeaturesDocument>? = null

    /**
     * Capacity 43 is the exact length: 21 characters for "GeneratedJsonAdapter(", 21 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PlansFeaturesDocument").append(')')
    }

    override fun fromJson(reader: JsonReader): PlansFeaturesDocument {
        var version: Int? = null
        var minAppVersion: String? = null
        var desktop: PlansFeaturesTable? = null
        var app: PlansFeaturesTable? = null
        // Bits 0 to 3 follow constructor parameter order, and a bit still set after the loop makes
        // that parameter take its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    version = versionAdapter.fromJson(reader)
                    mask = mask and 0x1.inv() // version is present.
                }
                1 -> {
                    minAppVersion = minAppVersionAdapter.fromJson(reader)
                    mask = mask and 0x2.inv() // minAppVersion is present.
                }
                2 -> {
                    desktop = tableAdapter.fromJson(reader)
                    mask = mask and 0x4.inv() // desktop is present.
                }
                3 -> {
                    app = tableAdapter.fromJson(reader)
                    mask = mask and 0x8.inv() // app is present.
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
        val localMinAppVersion = minAppVersion
        val localDesktop = desktop
        val localApp = app

        // 0xfffffff0 means all four low bits were cleared. If the JSON holds only version and app,
        // the mask is 0xfffffff6, so minAppVersion and desktop fall back to null.
        return if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            PlansFeaturesDocument(localVersion, localMinAppVersion, localDesktop, localApp)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor = this.constructorRef ?:
            PlansFeaturesDocument::class.java.getDeclaredConstructor(kotlin.Int::class.javaObjectType,
                kotlin.String::class.java, PlansFeaturesTable::class.java, PlansFeaturesTable::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The last two arguments are the mask and the null marker that the synthetic
            // constructor takes as its final parameters.
            localConstructor.newInstance(localVersion, localMinAppVersion, localDesktop, localApp, mask, null)
        }

    }

    override fun toJson(writer: JsonWriter, value: PlansFeaturesDocument?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        versionAdapter.toJson(writer, value.version)
        writer.name("minAppVersion")
        minAppVersionAdapter.toJson(writer, value.minAppVersion)
        writer.name("desktop")
        tableAdapter.toJson(writer, value.desktop)
        writer.name("app")
        tableAdapter.toJson(writer, value.app)
        writer.endObject()
    }
}

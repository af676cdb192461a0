/*
 * Converts PackageCollection values to and from a JSON object with six snake_case keys. toJson
 * writes every property in a fixed order through a shared String adapter and a List<Template>
 * adapter. fromJson accepts keys in any order, rejects explicit nulls, and records in a bitmask
 * which properties it read. The bitmask decides whether to call the primary constructor directly
 * or Kotlin's default-argument constructor, which is found by reflection once and then cached in a
 * volatile field.
 */
package com.melvevex.appgateway.authoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PackageCollectionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PackageCollection>() {
    /**
     * selectName returns a key's position in this list, so each when branch in fromJson and each
     * mask0 bit index must match its key's position here.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("template_view_id",
            "application_config_id", "name", "display_name", "description", "templates")

    /**
     * One non-null String adapter serves all five string properties; the last argument names a
     * property only for Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "templateViewId")

    private val listOfTemplateAdapter: JsonAdapter<List<Template>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Template::class.java),
            emptySet(), "templates")

    /**
     * Lazily resolved default-argument constructor; concurrent first calls may each look it up,
     * and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<PackageCollection>? = null

    override fun toJson(writer: JsonWriter, value_: PackageCollection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("template_view_id")
        stringAdapter.toJson(writer, value_.templateViewId)

        writer.name("application_config_id")
        stringAdapter.toJson(writer, value_.appConfigId)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("display_name")
        stringAdapter.toJson(writer, value_.displayName)

        writer.name("description")
        stringAdapter.toJson(writer, value_.description)

        writer.name("templates")
        listOfTemplateAdapter.toJson(writer, value_.templates)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): PackageCollection {
        var templateViewId: String? = null
        var appConfigId: String? = null
        var name: String? = null
        var displayName: String? = null
        var description: String? = null
        var templates: List<Template>? = null
        // All bits start set, and reading the property at index n clears bit n, so a bit still set
        // means that key was absent; a repeated key overwrites the earlier value and clears the
        // same bit again.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val fromJson = stringAdapter.fromJson(reader)
                    when (fromJson) {
                    null -> throw Util.unexpectedNull("templateViewId",
                            "template_view_id", reader)
                    else -> templateViewId = fromJson
                }
                mask0 = mask0 and (1 shl 0).inv()
            }
            1 -> {
                val fromJson = stringAdapter.fromJson(reader)
                when (fromJson) {
                null -> throw Util.unexpectedNull("appConfigId",
                        "application_config_id", reader)
                else -> appConfigId = fromJson
            }
            mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
            val fromJson = stringAdapter.fromJson(reader)
            when (fromJson) {
            null -> throw Util.unexpectedNull("name",
                    "name", reader)
            else -> name = fromJson
        }
        mask0 = mask0 and (1 shl 2).inv()
    }
    3 -> {
        val fromJson = stringAdapter.fromJson(reader)
        when (fromJson) {
        null -> throw Util.unexpectedNull("displayName",
                "display_name", reader)
        else -> displayName = fromJson
    }
    mask0 = mask0 and (1 shl 3).inv()
}
4 -> {
    val fromJson = stringAdapter.fromJson(reader)
    when (fromJson) {
    null -> throw Util.unexpectedNull("description",
            "description", reader)
    else -> description = fromJson
}
mask0 = mask0 and (1 shl 4).inv()
}
5 -> {
    val fromJson = listOfTemplateAdapter.fromJson(reader)
    when (fromJson) {
    null -> throw Util.unexpectedNull("templates",
            "templates", reader)
    else -> templates = fromJson
}
mask0 = mask0 and (1 shl 5).inv()
}
-1 -> {
    // selectName leaves an unmatched name unread, so the name and then its value are skipped,
    // which ignores unknown keys.
    reader.skipName()
    reader.skipValue()
}
}
}
reader.endObject()
// Every property was read, so the primary constructor can be called directly
if (mask0 == -64) {
// -1 with bits 0 to 5 cleared is -1 - 63 = -64, and only then are all six locals non-null so the
// casts succeed.
return PackageCollection(
        templateViewId as String,
appConfigId as String,
name as String,
displayName as String,
description as String,
templates as List<Template>
)
}
// Some properties are missing; the synthetic constructor fills in their defaults
@Suppress("UNCHECKED_CAST")
var localConstructor = constructorRef
if (localConstructor == null) {
// The six property types, then an Int mask and Moshi's DefaultConstructorMarker, make up the
// signature Kotlin gives a default-argument constructor.
localConstructor = PackageCollection::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        List::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
        }
        // Kotlin substitutes a declared default for each defaulted parameter whose mask bit is
        // set; e.g. if only templates was absent, mask0 is -64 | 32 = -32.
        return localConstructor.newInstance(
        templateViewId,
appConfigId,
name,
displayName,
description,
templates,
mask0,
null
        )
        }

        /**
         * Capacity 39 is the exact length: 21 for the prefix, 17 for the class name and 1 for the
         * parenthesis.
         */
        override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PackageCollection").append(')') }
        }

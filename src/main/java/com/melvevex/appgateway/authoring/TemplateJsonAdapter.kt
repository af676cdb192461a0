/*
 * Converts Template values to and from a JSON object keyed by the snake_case names in Template's
 * @Json annotations. toJson writes the fourteen properties in declaration order. fromJson reads
 * keys in any order and accepts null only for the five nullable properties. It tracks in a bitmask
 * which of the eight defaulted properties it saw. createdAt, which is neither nullable nor
 * defaulted, is checked separately and fails the read when absent. When a defaulted property is
 * missing, a default-argument constructor found by reflection and cached in a volatile field
 * builds the value.
 */
package com.melvevex.appgateway.authoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class TemplateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Template>() {
    /**
     * selectName returns a key's position here, which is both the branch number in fromJson and
     * the bit index cleared in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "name", "title", "description", "subject", "thumbnail_uri", "canonical_name",
            "authoring_system", "tags", "tracking_name", "markup_uri", "preview_uri",
            "created_at", "industry_code")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Same Moshi type as stringAdapter, but this one passes JSON null through for title,
     * description, subject and industryCode.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * The boxed Integer type lets authoringSystem carry JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "authoringSystem")

    private val listOfTemplateTagsAdapter: JsonAdapter<List<TemplateTags>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            TemplateTags::class.java), emptySet(), "tags")

    /**
     * Moshi has no built-in Date adapter, so the Moshi passed in must supply one or this lookup
     * throws while the adapter is built.
     */
    private val dateAdapter: JsonAdapter<Date> =
            moshi.adapter(Date::class.java, emptySet(), "createdAt")

    /**
     * Lazily resolved default-argument constructor; concurrent first calls may each look it up,
     * and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<Template>? = null

    override fun toJson(writer: JsonWriter, value_: Template?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        // When the writer's serializeNulls is off, a null value makes JsonWriter drop this key
        // instead of writing null.
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)

        writer.name("subject")
        nullableStringAdapter.toJson(writer, value_.subject)

        writer.name("thumbnail_uri")
        stringAdapter.toJson(writer, value_.thumbnailUri)

        writer.name("canonical_name")
        stringAdapter.toJson(writer, value_.canonicalName)

        writer.name("authoring_system")
        nullableIntAdapter.toJson(writer, value_.authoringSystem)

        writer.name("tags")
        listOfTemplateTagsAdapter.toJson(writer, value_.tags)

        writer.name("tracking_name")
        stringAdapter.toJson(writer, value_.trackingName)

        writer.name("markup_uri")
        stringAdapter.toJson(writer, value_.markupUri)

        writer.name("preview_uri")
        stringAdapter.toJson(writer, value_.previewUri)

        writer.name("created_at")
        dateAdapter.toJson(writer, value_.createdAt)

        writer.name("industry_code")
        nullableStringAdapter.toJson(writer, value_.industryCode)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Template {
        var id: String? = null
        var name: String? = null
        var title: String? = null
        var description: String? = null
        var subject: String? = null
        var thumbnailUri: String? = null
        var canonicalName: String? = null
        var authoringSystem: Int? = null
        var tags: List<TemplateTags>? = null
        var trackingName: String? = null
        var markupUri: String? = null
        var previewUri: String? = null
        var createdAt: Date? = null
        var industryCode: String? = null
        // Only bits 0, 1, 5, 6, 8, 9, 10 and 11 are ever cleared, one for each property with a
        // default; the branches for nullable properties and createdAt leave their bits set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val fromJson = stringAdapter.fromJson(reader)
                    when (fromJson) {
                    null -> throw Util.unexpectedNull("id", "id", reader)
                    else -> id = fromJson
                }
                mask0 = mask0 and (1 shl 0).inv()
            }
            1 -> {
                val fromJson = stringAdapter.fromJson(reader)
                when (fromJson) {
                null -> throw Util.unexpectedNull("name",
                        "name", reader)
                else -> name = fromJson
            }
            mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
            // An explicit JSON null and an absent key both leave title null; description, subject,
            // authoringSystem and industryCode behave the same.
            val fromJson = nullableStringAdapter.fromJson(reader)
            when (fromJson) {
            else -> title = fromJson
        }
    }
    3 -> {
        val fromJson = nullableStringAdapter.fromJson(reader)
        when (fromJson) {
        else -> description = fromJson
    }
}
4 -> {
    val fromJson = nullableStringAdapter.fromJson(reader)
    when (fromJson) {
    else -> subject = fromJson
}
}
5 -> {
    val fromJson = stringAdapter.fromJson(reader)
    when (fromJson) {
    null -> throw Util.unexpectedNull("thumbnailUri",
            "thumbnail_uri", reader)
    else -> thumbnailUri = fromJson
}
mask0 = mask0 and (1 shl 5).inv()
}
6 -> {
    val fromJson = stringAdapter.fromJson(reader)
    when (fromJson) {
    null -> throw Util.unexpectedNull("canonicalName",
            "canonical_name", reader)
    else -> canonicalName = fromJson
}
mask0 = mask0 and (1 shl 6).inv()
}
7 -> {
    val fromJson = nullableIntAdapter.fromJson(reader)
    when (fromJson) {
    else -> authoringSystem = fromJson
}
}
8 -> {
    val fromJson = listOfTemplateTagsAdapter.fromJson(reader)
    when (fromJson) {
    null -> throw Util.unexpectedNull("tags",
            "tags", reader)
    else -> tags = fromJson
}
mask0 = mask0 and (1 shl 8).inv()
}
9 -> {
    val fromJson = stringAdapter.fromJson(reader)
    when (fromJson) {
    null -> throw Util.unexpectedNull("trackingName",
            "tracking_name", reader)
    else -> trackingName = fromJson
}
mask0 = mask0 and (1 shl 9).inv()
}
10 -> {
    val fromJson = stringAdapter.fromJson(reader)
    when (fromJson) {
    null -> throw Util.unexpectedNull("markupUri",
            "markup_uri", reader)
    else -> markupUri = fromJson
}
mask0 = mask0 and (1 shl 10).inv()
}
11 -> {
    val fromJson = stringAdapter.fromJson(reader)
    when (fromJson) {
    null -> throw Util.unexpectedNull("previewUri",
            "preview_uri", reader)
    else -> previewUri = fromJson
}
mask0 = mask0 and (1 shl 11).inv()
}
12 -> {
    // No bit is cleared because createdAt has no default; an explicit null fails here, and a
    // missing key fails when the object is built.
    val fromJson = dateAdapter.fromJson(reader)
    when (fromJson) {
    null -> throw Util.unexpectedNull("createdAt",
            "created_at", reader)
    else -> createdAt = fromJson
}
}
13 -> {
    val fromJson = nullableStringAdapter.fromJson(reader)
    when (fromJson) {
    else -> industryCode = fromJson
}
}
-1 -> {
    reader.skipName()
    reader.skipValue()
}
}
}
reader.endObject()
// Every defaulted property was read, so the primary constructor can be called directly
if (mask0 == -3940) {
// -1 minus 1+2+32+64+256+512+1024+2048 = 3939 gives -3940, so this path runs only when all eight
// defaulted keys were read.
@Suppress("UNCHECKED_CAST")
return Template(
        id = id as String,
name = name as String,
title = title,
description = description,
subject = subject,
thumbnailUri = thumbnailUri as String,
canonicalName = canonicalName as String,
authoringSystem = authoringSystem,
tags = tags as List<TemplateTags>,
trackingName = trackingName as String,
markupUri = markupUri as String,
previewUri = previewUri as String,
createdAt = createdAt ?: throw Util.missingProperty("createdAt",
        "created_at", reader),
        industryCode = industryCode
        )
        } else {
// Some defaulted properties are missing; the synthetic constructor fills them in
@Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        if (localConstructor == null) {
        // Kotlin's default-argument constructor takes the fourteen property types, an Int mask and
        // a DefaultConstructorMarker; authoringSystem appears as Integer because a nullable Int
        // parameter is boxed.
        localConstructor = Template::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, Integer::class.java,
        List::class.java, String::class.java, String::class.java, String::class.java,
        Date::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
        }
        // Kotlin checks mask bits only for parameters that declare defaults, so set bits for title
        // or createdAt are ignored; e.g. if only tags was absent, mask0 is -3940 | 256 = -3684 and
        // tags becomes emptyList(). createdAt is checked before the call, so a missing key is
        // reported by its JSON name.
        return localConstructor.newInstance(
        id,
        name,
        title,
        description,
        subject,
        thumbnailUri,
        canonicalName,
        authoringSystem,
        tags,
        trackingName,
        markupUri,
        previewUri,
        createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        industryCode,
        mask0,
        null
        )
        }
        }

        /**
         * Capacity 30 is the exact length: 21 for the prefix, 8 for the class name and 1 for the
         * parenthesis.
         */
        override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Template").append(')') }
        }

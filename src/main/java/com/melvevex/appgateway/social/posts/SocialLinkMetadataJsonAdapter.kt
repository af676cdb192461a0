/*
 * Converts SocialLinkMetadata to and from a JSON object keyed by its camelCase property names.
 * fromJson walks the object once, matches each name against options, and parses every value with
 * one shared string adapter. As it reads, it tracks in a bit mask which defaulted properties were
 * present. If all five were present, it calls the primary constructor directly; otherwise it
 * calls, by reflection, the extra constructor Kotlin declares for default arguments, and caches
 * that constructor in constructorRef. toJson writes all eight properties in a fixed order.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SocialLinkMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<SocialLinkMetadata>() {
    /**
     * The order here fixes the index that selectName returns, so it must stay aligned with the
     * when branches in fromJson; for example, index 5 is network.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "createdAt", "description", "image", "linkId",
        "linkMetaDataId", "network", "title", "updatedAt"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "createdAt")

    /**
     * Stored after the first reflective lookup; being volatile lets other threads see it, and if
     * two threads race, each looks up the same constructor and stores it.
     */
    @Volatile
    private var constructorRef: Constructor<SocialLinkMetadata>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SocialLinkMetadata").append(')')
    }

    @Suppress("NestedBlockDepth")
    override fun fromJson(reader: JsonReader): SocialLinkMetadata {
        var createdAt: String? = null
        var description: String? = null
        var image: String? = null
        var linkId: String? = null
        var linkMetaDataId: String? = null
        var network: String? = null
        var title: String? = null
        var updatedAt: String? = null

        // A bit is cleared for every parameter with a default value that was read from the JSON
        var assertDefaultCtorArgs = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an unknown key returns -1, so its
            // name and value are both skipped.
            when (reader.selectName(options)) {
                0 -> {
                    createdAt = stringAdapter.fromJson(reader)
                    assertDefaultCtorArgs = assertDefaultCtorArgs and 0x1.inv()
                }
                // description, image and title have no default, so reading them clears no bit; if
                // their keys are absent they stay null.
                1 -> description = stringAdapter.fromJson(reader)
                2 -> image = stringAdapter.fromJson(reader)
                3 -> {
                    linkId = stringAdapter.fromJson(reader)
                    assertDefaultCtorArgs = assertDefaultCtorArgs and 0x8.inv()
                }
                4 -> {
                    linkMetaDataId = stringAdapter.fromJson(reader)
                    assertDefaultCtorArgs = assertDefaultCtorArgs and 0x10.inv()
                }
                5 -> {
                    network = stringAdapter.fromJson(reader)
                    assertDefaultCtorArgs = assertDefaultCtorArgs and 0x20.inv()
                }
                6 -> title = stringAdapter.fromJson(reader)

                7 -> {
                    updatedAt = stringAdapter.fromJson(reader)
                    assertDefaultCtorArgs = assertDefaultCtorArgs and 0x80.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Bits 0x1, 0x8, 0x10, 0x20 and 0x80 belong to createdAt, linkId, linkMetaDataId, network
        // and updatedAt, and clearing all five from -1 gives 0xFFFFFF46, so equality means no
        // default is needed. If only createdAt was missing, the mask is 0xFFFFFF47 and the
        // reflective path runs.
        if (assertDefaultCtorArgs == 0xFFFFFF46.toInt()) {
            return SocialLinkMetadata(createdAt, description, image, linkId, linkMetaDataId, network, title, updatedAt)
        }

        // This constructor takes the eight strings plus the mask and a marker argument; each set
        // bit tells it to use the declared default for that parameter instead of the null passed
        // in.
        val localConstructor = constructorRef
            ?: SocialLinkMetadata::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        return localConstructor.newInstance(
            createdAt, description, image, linkId, linkMetaDataId, network, title, updatedAt, assertDefaultCtorArgs,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: SocialLinkMetadata?) {
        // A null object is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("linkId")
        stringAdapter.toJson(writer, value_.linkId)
        writer.name("linkMetaDataId")
        stringAdapter.toJson(writer, value_.linkMetaDataId)
        writer.name("network")
        stringAdapter.toJson(writer, value_.network)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("updatedAt")
        stringAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }
}

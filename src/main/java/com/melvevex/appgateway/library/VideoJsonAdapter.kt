/*
 * Converts between JSON objects and Video instances with Moshi, handing each property to an
 * adapter obtained from the Moshi instance passed in. Reading walks the object's names and matches
 * each against a fixed option list. It stores each value in a local and clears one bit of an int
 * mask for each tracked property it sees. Once the object closes, the mask decides whether Video
 * is built with a plain constructor call or through a reflective default-arguments constructor,
 * which is looked up once and then cached. Writing emits all ten properties in a fixed order.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Video>() {
    /**
     * Order is binding: selectName returns a name's index in this list, and the when branches in
     * fromJson switch on those indices, so reordering here means reordering the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("duration", "metadata",
            "stats", "privacy", "pictures", "name", "link", "uri", "transcode",
            "isPlayable")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "duration")

    private val nullableMetadataAdapter: JsonAdapter<Metadata?> = moshi.adapter(Metadata::class.java,
            emptySet(), "metadata")

    private val nullableStatsAdapter: JsonAdapter<Stats?> = moshi.adapter(Stats::class.java,
            emptySet(), "stats")

    private val nullablePrivacyAdapter: JsonAdapter<Privacy?> = moshi.adapter(Privacy::class.java,
            emptySet(), "privacy")

    private val picturesAdapter: JsonAdapter<Pictures> = moshi.adapter(Pictures::class.java,
            emptySet(), "pictures")

    /**
     * One adapter serves name, link and uri, and each of them rejects a JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val transcodeAdapter: JsonAdapter<Transcode> = moshi.adapter(Transcode::class.java,
            emptySet(), "transcode")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isPlayable")

    @Volatile
    private var constructorRef: Constructor<Video>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Video)"

    override fun fromJson(reader: JsonReader): Video {
        // The 0 here and the false for isPlayable are placeholders: if the name never appears, its
        // bit stays set and the constructor takes the parameter's default instead of this value.
        var duration: Long = 0
        var metadata: Metadata? = null
        var stats: Stats? = null
        var privacy: Privacy? = null
        var pictures: Pictures? = null
        var name: String? = null
        var link: String? = null
        var uri: String? = null
        var transcode: Transcode? = null
        var isPlayable: Boolean = false
        // All bits start set, and bit i is cleared when option i is read, for indices 0-4, 8 and
        // 9; name, link and uri (5-7) get no bit because their absence throws instead.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A -1 leaves the unmatched name unread, so skipName must run before skipValue, which
            // drops the whole value, nested or not.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for duration throws here instead of becoming 0; only an absent
                    // name leads to the default.
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                            "duration", reader)
                    // Example: reading only duration and pictures clears bits 0 and 4, leaving
                    // mask0 at 0xffffffee.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null is kept as null and still clears bit 1, so an explicit null
                    // overrides whatever default the constructor would supply.
                    metadata = nullableMetadataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    stats = nullableStatsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    privacy = nullablePrivacyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    pictures = picturesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pictures",
                            "pictures", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                // A JSON null throws here, while an absent name, link or uri throws only when the
                // constructor arguments are built.
                5 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                6 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link",
                        reader)
                7 -> uri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uri", "uri", reader)
                8 -> {
                    transcode = transcodeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    isPlayable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPlayable",
                            "isPlayable", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffce0 is -1 with bits 0-4, 8 and 9 cleared, so this branch runs only when all seven
        // tracked properties appeared and no default is needed.
        if (mask0 == 0xfffffce0.toInt()) {
            // The cast of pictures holds in this branch because bit 4 is cleared only after a
            // non-null Pictures was read.
            return Video(
                    duration = duration,
                    metadata = metadata,
                    stats = stats,
                    privacy = privacy,
                    pictures = pictures as Pictures,
                    name = name ?: throw Util.missingProperty("name", "name", reader),
                    link = link ?: throw Util.missingProperty("link", "link", reader),
                    uri = uri ?: throw Util.missingProperty("uri", "uri", reader),
                    transcode = transcode,
                    isPlayable = isPlayable
            )
        } else {
            // The parameter types follow Video's declared order, then the int mask and the marker
            // type that Kotlin adds to its default-arguments constructor; getDeclaredConstructor
            // throws if Video's properties change and this list does not.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Video> = this.constructorRef ?:
            Video::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    Metadata::class.java, Stats::class.java, Privacy::class.java,
                    Pictures::class.java, String::class.java, String::class.java, String::class.java,
                    Transcode::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments mirror the type list, and the trailing null fills the marker slot.
            // Example: JSON holding only pictures, name, link and uri leaves mask0 at 0xffffffef,
            // so duration, metadata, stats, privacy, transcode and isPlayable all take their
            // defaults.
            return localConstructor.newInstance(
                    duration,
                    metadata,
                    stats,
                    privacy,
                    pictures,
                    name ?: throw Util.missingProperty("name", "name", reader),
                    link ?: throw Util.missingProperty("link", "link", reader),
                    uri ?: throw Util.missingProperty("uri", "uri", reader),
                    transcode,
                    isPlayable,
                    mask0,
                    null
            )
        }
    }

    /**
     * Null is rejected rather than written as JSON null; the nullSafe() wrapper is what handles
     * null values.
     */
    override fun toJson(writer: JsonWriter, value_: Video?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as options; whether a null property becomes JSON
        // null or is dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("metadata")
        nullableMetadataAdapter.toJson(writer, value_.metadata)
        writer.name("stats")
        nullableStatsAdapter.toJson(writer, value_.stats)
        writer.name("privacy")
        nullablePrivacyAdapter.toJson(writer, value_.privacy)
        writer.name("pictures")
        picturesAdapter.toJson(writer, value_.pictures)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("uri")
        stringAdapter.toJson(writer, value_.uri)
        writer.name("transcode")
        transcodeAdapter.toJson(writer, value_.transcode)
        writer.name("isPlayable")
        booleanAdapter.toJson(writer, value_.isPlayable)
        writer.endObject()
    }
}

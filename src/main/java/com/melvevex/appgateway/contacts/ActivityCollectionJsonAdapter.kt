/*
 * Turns a JSON object with an "activities" array and an optional "_links" object into an
 * ActivityCollection and back, using Moshi. The two delegate adapters are built once from the
 * Moshi passed in. fromJson walks the keys and hands each value to the matching delegate, then
 * picks a constructor based on whether "_links" was seen. toJson writes both keys in a fixed
 * order.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.api2.PageLinks

internal class ActivityCollectionJsonAdapter(moshi: Moshi) : JsonAdapter<ActivityCollection>() {
    private val options = Options.of(
        "activities",
        "_links",
    )

    private val activitiesAdapter: JsonAdapter<List<Activity>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Activity::class.java), emptySet(), "activities")

    private val linksAdapter: JsonAdapter<PageLinks?> =
        moshi.adapter(PageLinks::class.java, emptySet(), "links")

    override fun fromJson(reader: JsonReader): ActivityCollection? {
        var activities: List<Activity>? = null
        var links: PageLinks? = null
        // Bit mask of parameters still needing their default. All bits start set, and bit 1 (value
        // 2) stands for links; no other bit is cleared here.
        var _mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index within options, so the order of names there must
            // match these branches. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for "activities" fails here at once. An absent key
                    // fails only after the whole object has been read.
                    activities = activitiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "activities",
                        "activities",
                        reader
                    )
                }
                1 -> {
                    links = linksAdapter.fromJson(reader)
                    // -1 and -3 clears bit 1: ...1111 becomes ...1101, which is -3. This also
                    // happens when "_links" is null, so an explicit null reaches the constructor
                    // as null rather than as the default.
                    _mask = _mask and -3
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        // -3 means links was supplied, so the plain constructor serves. Otherwise _mask is still
        // -1.
        return if (_mask == -3) {
            ActivityCollection(
                activities = activities ?: throw Util.missingProperty(
                    "activities",
                    "activities",
                    reader
                ),
                links = links,
            )
        } else {
            // links was absent: use the synthetic constructor so its default value applies
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ActivityCollection> =
                this.constructorRef ?: ActivityCollection::class.java.getDeclaredConstructor(
                    List::class.java,
                    PageLinks::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing arguments are the mask, which tells the constructor which defaults to
            // apply, and the marker slot, passed as null.
            localConstructor.newInstance(
                activities
                    ?: throw Util.missingProperty("activities", "activities", reader),
                links,
                _mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ActivityCollection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activities")
        activitiesAdapter.toJson(writer, value_.activities)
        writer.name("_links")
        // A null links goes through the nullable adapter, so whether "_links": null appears
        // depends on the writer's serializeNulls setting.
        linksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("ActivityCollection").append(')')
        }

    /**
     * Reflective constructor, looked up on first use and then reused. Volatile makes a stored
     * value visible to other threads; two racing threads may both look it up, and the later write
     * is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ActivityCollection>? = null
}

/*
 * Converts MenuConfig to and from JSON with Moshi's streaming reader and writer. fromJson walks
 * the object's names, reads showNewFeatureBadges through a nested list-of-strings adapter and
 * skips any other name. It then builds the result directly when that field was present, or through
 * the default-arguments constructor, cached in constructorRef, when it was absent. toJson writes
 * the single field and rejects a null value.
 */
package com.melvevex.toolkit.dashboard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuConfigJsonAdapter(moshi: Moshi) : JsonAdapter<MenuConfig>() {

    private val options = JsonReader.Options.of("showNewFeatureBadges")

    private val showNewFeatureBadgesAdapter = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet<Annotation>(), "showNewFeatureBadges")

    /**
     * Filled on the first fromJson that lacks the field; two threads racing only repeat the
     * reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MenuConfig>? = null

    public override fun fromJson(reader: JsonReader): MenuConfig? {
        var showNewFeatureBadges: List<String>? = null
        // -1 while showNewFeatureBadges is missing, -2 once it has been read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws instead of falling back to the default list.
                    showNewFeatureBadges = showNewFeatureBadgesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showNewFeatureBadges", "showNewFeatureBadges", reader)
                    mask = -2
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (mask == -2) {
            return MenuConfig(showNewFeatureBadges as List<String>)
        }
        // Missing properties take their defaults through the synthetic default-arguments constructor.
        val constructor = constructorRef ?: MenuConfig::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // For input {} the mask stays -1, so its lowest bit is set and the constructor substitutes
        // emptyList for the null argument.
        return constructor.newInstance(showNewFeatureBadges, mask, null)
    }

    public override fun toJson(writer: JsonWriter, value: MenuConfig?) {
        // A null MenuConfig cannot be written by this adapter alone.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showNewFeatureBadges")
        showNewFeatureBadgesAdapter.toJson(writer, value!!.showNewFeatureBadges)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("MenuConfig").append(')').toString()
    }
}

/*
 * Converts CombinationPostDraft to and from JSON with Moshi, using one shared adapter per field
 * type. toJson writes all nine properties in declaration order. fromJson matches names by index
 * against options and records which ones appeared in a bitmask. When every field was present it
 * calls the primary constructor directly. Otherwise it calls the cached Kotlin default-argument
 * constructor, passing the mask so that absent fields get their declared defaults.
 */
package com.melvevex.managers.campaigns.combo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CombinationPostDraftJsonAdapter(moshi: Moshi) : JsonAdapter<CombinationPostDraft>() {

    /**
     * selectName returns the position in this list, so the order here must match the branch
     * numbers in fromJson and the bit each branch clears.
     */
    private val options = JsonReader.Options.of(
        "text",
        "imageUrl",
        "sendToType",
        "emailDetailsStr",
        "selectedSocialProfiles",
        "obriLixActivityId",
        "sentTo",
        "socialCampaignScheduled",
        "obriLixScheduled"
    )

    /**
     * Shared by all four nullable string fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "text"
    )

    /**
     * Shared by the three list fields; a JSON null from it is rejected in fromJson.
     */
    private val listAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(),
        "sendToType"
    )

    /**
     * The boxed Boolean type lets JSON null map to a null property.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "socialCampaignScheduled"
    )

    /**
     * Filled lazily on the first fromJson that misses a field. Volatile makes a stored constructor
     * visible to other threads; a race only repeats the reflective lookup.
     */
    @Volatile
    private var constructorCache: Constructor<CombinationPostDraft>? = null

    override fun toJson(writer: JsonWriter, value: CombinationPostDraft?) {
        // Non-null values only; nullSafe wraps this adapter for nullable use.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("sendToType")
        listAdapter.toJson(writer, value.sendToType)
        writer.name("emailDetailsStr")
        stringAdapter.toJson(writer, value.emailDetailsStr)
        writer.name("selectedSocialProfiles")
        listAdapter.toJson(writer, value.selectedSocialProfiles)
        writer.name("obriLixActivityId")
        stringAdapter.toJson(writer, value.obriLixActivityId)
        writer.name("sentTo")
        listAdapter.toJson(writer, value.sentTo)
        writer.name("socialCampaignScheduled")
        booleanAdapter.toJson(writer, value.socialCampaignScheduled)
        writer.name("obriLixScheduled")
        booleanAdapter.toJson(writer, value.obriLixScheduled)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): CombinationPostDraft {
        reader.beginObject()
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
        var text: String? = null
        var imageUrl: String? = null
        var sendToType: List<String>? = null
        var emailDetailsStr: String? = null
        var selectedSocialProfiles: List<String>? = null
        var obriLixActivityId: String? = null
        var sentTo: List<String>? = null
        var socialCampaignScheduled: Boolean? = null
        var obriLixScheduled: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are consumed along with their values, so extra JSON keys are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit null is kept and still counts as present.
                    text = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    imageUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    // A missing list keeps its bit set and later gets the empty default, but an
                    // explicit null throws here.
                    sendToType = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sendToType",
                        "sendToType",
                        reader
                    )
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    emailDetailsStr = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    selectedSocialProfiles = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "selectedSocialProfiles",
                        "selectedSocialProfiles",
                        reader
                    )
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    obriLixActivityId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    sentTo = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sentTo", "sentTo", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    socialCampaignScheduled = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    obriLixScheduled = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // Nine fields map to bits 0 to 8, so 0xfffffe00 means every bit was cleared and every
        // field appeared. For example, JSON holding only text and sentTo clears bits 0 and 6,
        // leaving 0xffffffbe, so the default-constructor path runs.
        if (mask0 == 0xfffffe00.toInt()) {
            return CombinationPostDraft(
                text,
                imageUrl,
                sendToType!!,
                emailDetailsStr,
                selectedSocialProfiles!!,
                obriLixActivityId,
                sentTo!!,
                socialCampaignScheduled,
                obriLixScheduled
            )
        }
        // Some fields were missing: use the synthetic constructor that applies the defaults
        val localConstructor: Constructor<CombinationPostDraft> = constructorCache
            ?: CombinationPostDraft::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                List::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorCache = it }
        // Each still-set bit tells the default constructor to ignore that argument and apply the
        // declared default. Absent strings and Booleans stay null; absent lists become empty
        // instead of the null locals. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            text,
            imageUrl,
            sendToType,
            emailDetailsStr,
            selectedSocialProfiles,
            obriLixActivityId,
            sentTo,
            socialCampaignScheduled,
            obriLixScheduled,
            mask0,
            null
        )
    }

    /**
     * Only a label for debugging; it plays no part in conversion.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CombinationPostDraft").append(')')
    }
}

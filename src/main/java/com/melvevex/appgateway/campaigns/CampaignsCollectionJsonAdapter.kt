/*
 * Converts CampaignsCollection to and from a JSON object with the keys campaigns, nextLink and
 * tagging, passing each value to a Moshi adapter built once when the adapter is created. Reading
 * gathers the three values and records in a bitmask which of the two optional keys appeared. It
 * calls the constructor directly when both appeared, and otherwise calls a reflective constructor
 * that also takes the mask. That reflective constructor is looked up once and cached in a volatile
 * field. Writing always emits the three keys in a fixed order.
 */
package com.melvevex.appgateway.campaigns

import campaign.Campaign
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CampaignsCollectionJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignsCollection>() {
    /**
     * selectName returns the index of the matching key in this list (0 campaigns, 1 nextLink, 2
     * tagging), or -1 for any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("campaigns", "nextLink", "tagging")
    private val campaignsAdapter: JsonAdapter<List<Campaign>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Campaign::class.java),
                emptySet(), "campaigns")
    private val nextLinkAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "nextLink")
    private val taggingAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
            emptySet(), "tagging")

    /**
     * Filled on the first fallback read. Volatile makes the cached value visible to other threads,
     * and a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CampaignsCollection>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"CampaignsCollection"})"

    override fun fromJson(reader: JsonReader): CampaignsCollection {
        var campaigns: List<Campaign>? = null
        var nextLink: String? = null
        var tagging: Any? = null
        // All bits start set. Bit 0x2 is cleared once nextLink is read and bit 0x4 once tagging is
        // read, even when the value is JSON null. campaigns is required, so it has no bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for campaigns fails at once, while nextLink and tagging
                    // accept null.
                    campaigns = campaignsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaigns", "campaigns", reader)
                }
                1 -> {
                    nextLink = nextLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    tagging = taggingAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, nested objects included, so the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both optional keys present the mask is -1 & ~0x2 & ~0x4 = 0xfffffff9, which picks
        // the direct call. If tagging is absent the mask stays 0xfffffffd and the reflective path
        // runs.
        return if (mask0 == 0xfffffff9.toInt()) {
            CampaignsCollection(
                campaigns = campaigns ?: throw Util.missingProperty("campaigns", "campaigns", reader),
                nextLink = nextLink,
                tagging = tagging
            )
        } else {
            // The signature is the three properties followed by an int mask and the marker type.
            val localConstructor: Constructor<CampaignsCollection> = this.constructorRef ?:
            CampaignsCollection::class.java.getDeclaredConstructor(List::class.java,
                    String::class.java, Any::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // A missing campaigns key throws a missing-property error on both paths. The trailing
            // null fills the marker parameter.
            localConstructor.newInstance(
                campaigns ?: throw Util.missingProperty("campaigns", "campaigns", reader),
                nextLink,
                tagging,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CampaignsCollection?) {
        // Null input is rejected here, so callers that need to handle null must use nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaigns")
        campaignsAdapter.toJson(writer, value.campaigns)
        writer.name("nextLink")
        nextLinkAdapter.toJson(writer, value.nextLink)
        writer.name("tagging")
        taggingAdapter.toJson(writer, value.tagging)
        writer.endObject()
    }
}

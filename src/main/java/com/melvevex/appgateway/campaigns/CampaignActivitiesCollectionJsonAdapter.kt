/*
 * Converts CampaignActivitiesCollection to and from JSON with Moshi. init builds the name options
 * and resolves a list adapter and a String adapter. fromJson matches each name by its index,
 * records in mask0 whether nextLink appeared, and then calls either the plain constructor or the
 * reflective Kotlin defaults constructor, which is cached after its first lookup. toJson writes
 * both properties in a fixed order.
 */
package com.melvevex.appgateway.campaigns

import campaign.CampaignActivity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CampaignActivitiesCollectionJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignActivitiesCollection>() {
    private val options: JsonReader.Options
    private val campaignActivitiesAdapter: JsonAdapter<List<CampaignActivity>>
    private val nextLinkAdapter: JsonAdapter<String>
    @Volatile
    private var constructor: Constructor<CampaignActivitiesCollection>? = null

    override fun fromJson(reader: JsonReader): CampaignActivitiesCollection {
        var campaignActivities: List<CampaignActivity>? = null
        var nextLink: String? = null
        reader.beginObject()
        // All bits start set, and a set bit tells the defaults constructor to use that parameter's
        // default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are skipped along with their value, so unknown fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here at once, while a missing name is only
                    // reported after the loop.
                    campaignActivities = campaignActivitiesAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("campaignActivities", "campaignActivities", reader)
                }
                1 -> {
                    nextLink = nextLinkAdapter.fromJson(reader)
                    // Clears bit 1, the bit for nextLink, leaving -3, so no default is applied
                    // even when the JSON value was null.
                    mask0 = 2.inv()
                }
            }
        }
        reader.endObject()
        // -3 means nextLink appeared, so the plain constructor can be used.
        return if (mask0 == -3) {
            // All parameters with defaults are set, invoke the constructor directly
            CampaignActivitiesCollection(
                campaignActivities = campaignActivities
                    ?: throw Util.missingProperty("campaignActivities", "campaignActivities", reader),
                nextLink = nextLink
            )
        } else {
            // The lookup signature is both properties followed by the Int mask and the marker,
            // which Kotlin appends to a defaults constructor.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<CampaignActivitiesCollection> =
                this.constructor ?: CampaignActivitiesCollection::class.java.getDeclaredConstructor(
                    List::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructor = it}
            // With mask0 still -1, nextLink gets its default of null, and the trailing null fills
            // the marker argument.
            localConstructor.newInstance(
                campaignActivities ?: throw Util.missingProperty("campaignActivities", "campaignActivities", reader),
                nextLink, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CampaignActivitiesCollection?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaignActivities")
        campaignActivitiesAdapter.toJson(writer, value.campaignActivities)
        writer.name("nextLink")
        nextLinkAdapter.toJson(writer, value.nextLink)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(50) {
            append("GeneratedJsonAdapter(").append("CampaignActivitiesCollection").append(')')
        }
    }

    init {
        // This order fixes the selectName indices: 0 is campaignActivities and 1 is nextLink.
        this.options = JsonReader.Options.of("campaignActivities", "nextLink")
        val campaignActivitiesAdapter: JsonAdapter<List<CampaignActivity>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                CampaignActivity::class.java), emptySet(), "campaignActivities")
        this.campaignActivitiesAdapter = campaignActivitiesAdapter
        this.nextLinkAdapter = moshi.adapter(String::class.java, emptySet(), "nextLink")
    }
}

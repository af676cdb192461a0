/*
 * Converts EmailCampaignsCollection to and from a JSON object with the keys "campaigns" and
 * "_links". The list and the links are handled by adapters obtained from the Moshi instance at
 * construction. While reading, the adapter records in a bit mask which optional keys appeared. It
 * then builds the object through the primary constructor, or, when a default is needed, through a
 * reflected default-argument constructor cached in a volatile field. Writing always emits both
 * keys in the same fixed order.
 */
package com.melvevex.appgateway.emails

import app.api2.PageLinks
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmailCampaignsCollectionJsonAdapter(moshi: Moshi) : JsonAdapter<EmailCampaignsCollection>() {
    /**
     * selectName returns the position in this list: 0 for campaigns, 1 for _links, and -1 for any
     * other key.
     */
    private val options = JsonReader.Options.of("campaigns", "_links")

    private val listOfObriLixMetaAdapter: JsonAdapter<List<ObriLixMeta>> = moshi.adapter(Types.newParameterizedType(List::class.java, ObriLixMeta::class.java), emptySet(), "campaigns")

    private val linksAdapter: JsonAdapter<PageLinks?> = moshi.adapter(PageLinks::class.java, emptySet(), "links")

    @Volatile
    private var constructorRef: Constructor<EmailCampaignsCollection>? = null

    override fun toJson(writer: JsonWriter, value_: EmailCampaignsCollection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaigns")
        listOfObriLixMetaAdapter.toJson(writer, value_.campaigns)
        writer.name("_links")
        linksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): EmailCampaignsCollection {
        reader.beginObject()
        var links: PageLinks? = null
        var campaigns: List<ObriLixMeta>? = null
        // A cleared bit marks a parameter read from JSON; set bits fall back to defaults
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    campaigns = listOfObriLixMetaAdapter.fromJson(reader)
                    // An explicit JSON null fails here, while an absent key fails only after the
                    // loop, through missingProperty.
                    if (campaigns == null) {
                        throw Util.unexpectedNull("campaigns", "campaigns", reader)
                    }
                }
                1 -> {
                    links = linksAdapter.fromJson(reader)
                    // Bit 1 stands for links, the second constructor parameter. Campaigns has no
                    // bit because it is required and is checked separately.
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()

        // The mask equals this value only when _links was present, so every argument is known and
        // the plain constructor runs without reflection. Example: a body with only "campaigns"
        // leaves mask0 at -1, so the default-argument path below runs.
        if (mask0 == 0xfffffffd.toInt()) {
            return EmailCampaignsCollection(
                campaigns ?: throw Util.missingProperty("campaigns", "campaigns", reader),
                links
            )
        }

        // The lookup is cached after the first use. Threads that race on the first call may each
        // look it up and store the same constructor.
        val constructorRef = this.constructorRef ?:
            EmailCampaignsCollection::class.java.getDeclaredConstructor(List::class.java, PageLinks::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }

        return constructorRef.newInstance(
            campaigns ?: throw Util.missingProperty("campaigns", "campaigns", reader),
            links,
            mask0,
            null
        )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(EmailCampaignsCollection)"
    }
}

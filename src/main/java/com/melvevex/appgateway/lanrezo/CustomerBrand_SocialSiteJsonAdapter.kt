/*
 * Converts a CustomerBrand.SocialSite to and from a JSON object with the keys id, url, userId,
 * type and brandId, all of them required. fromJson reads each key through options into a local,
 * skipping unknown keys, and builds the SocialSite once the object ends; toJson writes the five
 * keys back in that fixed order. Both directions share three delegates from the Moshi instance:
 * one for the two Long fields, one for url and userId, and one for the type enum.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CustomerBrand_SocialSiteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomerBrand.SocialSite>() {

    /**
     * The position in this list is the branch number in fromJson, e.g. "type" is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "userId", "type", "brandId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * Used for both url and userId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    private val typeAdapter: JsonAdapter<CustomerBrand.SocialSite.SocialSiteType> =
        moshi.adapter(CustomerBrand.SocialSite.SocialSiteType::class.java, emptySet(), "type")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"CustomerBrand.SocialSite"})"
    }

    override fun fromJson(reader: JsonReader): CustomerBrand.SocialSite {
        reader.beginObject()
        var id: Long? = null
        var url: String? = null
        var userId: String? = null
        var type: CustomerBrand.SocialSite.SocialSiteType? = null
        var brandId: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are dropped, so extra fields are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fails immediately; an absent key is caught only after
                // endObject.
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
                // userId is read as a string, unlike the numeric id and brandId.
                2 -> userId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userId", "userId", reader)
                3 -> type = typeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                4 -> brandId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("brandId", "brandId", reader)
            }
        }
        reader.endObject()
        // The first missing key in this order is the one reported, e.g. an object lacking userId
        // and type fails on userId.
        return CustomerBrand.SocialSite(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            brandId = brandId ?: throw Util.missingProperty("brandId", "brandId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, site: CustomerBrand.SocialSite?) {
        // Callers must wrap this adapter with nullSafe() to write a null SocialSite.
        if (site == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, site.id)
        writer.name("url")
        stringAdapter.toJson(writer, site.url)
        writer.name("userId")
        stringAdapter.toJson(writer, site.userId)
        writer.name("type")
        typeAdapter.toJson(writer, site.type)
        writer.name("brandId")
        longAdapter.toJson(writer, site.brandId)
        writer.endObject()
    }
}

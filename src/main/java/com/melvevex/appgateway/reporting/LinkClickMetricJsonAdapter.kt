/*
 * Reads and writes LinkClickMetric as a JSON object through Moshi, pairing each snake_case key in
 * options with a shared string or boxed-integer adapter. fromJson clears one bit of mask0 per
 * recognised key. When all seven keys were seen, it calls the constructor directly. Otherwise it
 * passes the mask to the cached default-arguments constructor, so absent properties take their
 * defaults. toJson emits all seven keys in the same order as options.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LinkClickMetricJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LinkClickMetric>() {
    /**
     * Positions 0 to 6 select the when branches in fromJson and the mask bits 0x01 to 0x40.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "campaign_id",
            "campaign_name",
            "last_send_date",
            "url",
            "url_id",
            "unique_clicks",
            "total_clicks",
        )

    /**
     * Serves all five string properties.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "campaignId")

    /**
     * Serves both count properties as boxed Int, so a null survives decoding.
     */
    private val integerAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "uniqueClicks",
        )

    /**
     * Filled on first use of the reflective path and reused after that; volatile for visibility
     * across threads.
     */
    @Volatile
    private var constructorRef: Constructor<LinkClickMetric>? = null

    override fun fromJson(reader: JsonReader): LinkClickMetric {
        var campaignId: String? = null
        var campaignName: String? = null
        var lastSendDate: String? = null
        var url: String? = null
        var urlId: String? = null
        var uniqueClicks: Int? = null
        var totalClicks: Int? = null
        // Bit n stays set until key n is read. Example: input with only url and total_clicks
        // clears 0x08 and 0x40, leaving ~0x48.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // There is no null check, so a JSON null still counts as present and clears
                    // the bit.
                    campaignId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    campaignName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    lastSendDate = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    url = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    urlId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    uniqueClicks = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    totalClicks = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
            }
        }
        reader.endObject()
        // ~0x7f means all seven keys appeared. The ~0x48 example fails this test and goes to the
        // reflective path, where the five missing properties fall back to their defaults.
        return if (mask0 == 0x0000007f.inv()) {
            // All parameters with defaults are set, invoke the constructor directly
            LinkClickMetric(
                campaignId = campaignId,
                campaignName = campaignName,
                lastSendDate = lastSendDate,
                url = url,
                urlId = urlId,
                uniqueClicks = uniqueClicks,
                totalClicks = totalClicks,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (lazily cached)
            val localConstructor =
                constructorRef
                    ?: LinkClickMetric::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Integer::class.java,
                        Integer::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }

            // The mask tells the constructor which arguments to ignore in favour of defaults, and
            // the trailing null fills the marker parameter.
            @Suppress("UNCHECKED_CAST")
            localConstructor.newInstance(
                campaignId,
                campaignName,
                lastSendDate,
                url,
                urlId,
                uniqueClicks,
                totalClicks,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: LinkClickMetric?,
    ) {
        // Null requests are rejected; wrap this adapter in nullSafe() to allow them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes every key, null-valued ones included, handing nulls to the adapters.
        writer.beginObject()
        writer.name("campaign_id")
        stringAdapter.toJson(writer, value.campaignId)
        writer.name("campaign_name")
        stringAdapter.toJson(writer, value.campaignName)
        writer.name("last_send_date")
        stringAdapter.toJson(writer, value.lastSendDate)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("url_id")
        stringAdapter.toJson(writer, value.urlId)
        writer.name("unique_clicks")
        integerAdapter.toJson(writer, value.uniqueClicks)
        writer.name("total_clicks")
        integerAdapter.toJson(writer, value.totalClicks)
        writer.endObject()
    }

    /**
     * The builder size is an initial capacity only.
     */
    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(")
            append("LinkClickMetric")
            append(')')
        }
}

/*
 * Reads and writes ObriLixPreview as a JSON object through Moshi. fromJson collects values into
 * nullable locals and uses the bit mask mask0 to record which of the seven properties were
 * actually read. When all seven were read it calls the primary constructor. Otherwise it calls the
 * Kotlin default-arguments constructor through reflection, so absent keys get the data class's
 * empty-string defaults. toJson writes all seven keys in a fixed order.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ObriLixPreviewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ObriLixPreview>() {
    /**
     * A name's position in this list, its branch number in fromJson, the bit it clears in mask0
     * and its place in the reflected constructor's parameters must all line up; changing the data
     * class's properties means updating all four together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "campaign_activity_id", "subject", "from_name", "from_email", "reply_to_email",
            "preview_html_content", "preview_text_content"
    )

    /**
     * The reflection lookup runs once and is then reused; if two threads race, both look it up and
     * store equal constructors.
     */
    @Volatile
    private var cachedConstructor: Constructor<ObriLixPreview>? = null

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "campaignActivityId")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ObriLixPreview").append(')')
    }

    override fun fromJson(reader: JsonReader): ObriLixPreview {
        reader.beginObject()
        // Starts with every bit set; each property read clears its own bit (index 0 clears 1,
        // index 6 clears 64). A bit still set later tells the default-arguments constructor to use
        // that parameter's default.
        var mask0 = -1
        var campaignActivityId: String? = null
        var subject: String? = null
        var fromName: String? = null
        var fromEmail: String? = null
        var replyToEmail: String? = null
        var previewHtmlContent: String? = null
        var previewTextContent: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected even though the property has a default;
                    // only a missing key falls back to the empty string.
                    campaignActivityId = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("campaignActivityId", "campaign_activity_id", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    subject = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("subject", "subject", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    fromName = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("fromName", "from_name", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    fromEmail = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("fromEmail", "from_email", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    replyToEmail = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("replyToEmail", "reply_to_email", reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    previewHtmlContent = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("previewHtmlContent", "preview_html_content", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    previewTextContent = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("previewTextContent", "preview_text_content", reader)
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()
        // All seven properties were read; otherwise defaults are filled in by the synthetic constructor.
        if (mask0 == -128) {
            // -128 is -1 with the low seven bits cleared; the casts cannot fail because each bit
            // is cleared only after a non-null value was stored.
            return ObriLixPreview(
                    campaignActivityId = campaignActivityId as String,
                    subject = subject as String,
                    fromName = fromName as String,
                    fromEmail = fromEmail as String,
                    replyToEmail = replyToEmail as String,
                    previewHtmlContent = previewHtmlContent as String,
                    previewTextContent = previewTextContent as String
            )
        } else {
            // Example: reading only subject gives mask0 = -1 and not 2 = -3. Bit 1 is then clear
            // and bits 0 and 2 to 6 are set, so the constructor keeps subject and defaults the
            // other six, ignoring their null locals.
            val localConstructor: Constructor<ObriLixPreview> = this.cachedConstructor
                    ?: ObriLixPreview::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.cachedConstructor = it
                    }
            // The final null fills the marker parameter that identifies the default-arguments
            // constructor.
            return localConstructor.newInstance(campaignActivityId,
                    subject, fromName, fromEmail, replyToEmail, previewHtmlContent, previewTextContent,
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ObriLixPreview?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaign_activity_id")
        stringAdapter.toJson(writer, value.campaignActivityId)
        writer.name("subject")
        stringAdapter.toJson(writer, value.subject)
        writer.name("from_name")
        stringAdapter.toJson(writer, value.fromName)
        writer.name("from_email")
        stringAdapter.toJson(writer, value.fromEmail)
        writer.name("reply_to_email")
        stringAdapter.toJson(writer, value.replyToEmail)
        writer.name("preview_html_content")
        stringAdapter.toJson(writer, value.previewHtmlContent)
        writer.name("preview_text_content")
        stringAdapter.toJson(writer, value.previewTextContent)
        writer.endObject()
    }
}

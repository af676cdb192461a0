/*
 * Converts TemplatePreview to and from JSON by matching each key against a fixed options table and
 * handing its value to one of two String adapters taken from the Moshi instance. fromJson gathers
 * values into local variables while it scans the object and builds the data class only after the
 * object closes, so key order in the input does not matter. A required field fails with
 * unexpectedNull when it is given an explicit null and with missingProperty when it is absent.
 * toJson writes all twelve keys in declaration order.
 */
package com.melvevex.appgateway.authoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TemplatePreviewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TemplatePreview>() {
    /**
     * The position of each name in this list is the number selectName returns in fromJson, so
     * reordering it means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "application_config_id", "name", "description", "title", "subject", "markup_uri",
            "preview_uri", "thumbnail_uri", "created_at", "updated_at", "rendered_content")

    /**
     * A JSON null comes back from this adapter as null, which is why each required branch below
     * checks the result with ?: and throws.
     */
    private val requiredStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Shared by the seven nullable properties; a JSON null is stored as it is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "configId")

    public override fun fromJson(reader: JsonReader): TemplatePreview {
        reader.beginObject()
        // Every local starts as null so that, after the loop, a key that never appeared can be
        // told apart from one that did; a repeated key overwrites the earlier value.
        var id: String? = null
        var configId: String? = null
        var name: String? = null
        var description: String? = null
        var title: String? = null
        var subject: String? = null
        var markUpURI: String? = null
        var previewURI: String? = null
        var thumbnailURI: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var previewHtml: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for a required key fails at once, at the reader's current path,
                // rather than at construction.
                0 -> id = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                // For a nullable field, an absent key and an explicit null both leave it null, so
                // the two cannot be told apart afterwards.
                1 -> configId = nullableStringAdapter.fromJson(reader)
                2 -> name = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> title = nullableStringAdapter.fromJson(reader)
                5 -> subject = nullableStringAdapter.fromJson(reader)
                6 -> markUpURI = nullableStringAdapter.fromJson(reader)
                7 -> previewURI = nullableStringAdapter.fromJson(reader)
                8 -> thumbnailURI = nullableStringAdapter.fromJson(reader)
                9 -> createdAt = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "created_at", reader)
                10 -> updatedAt = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
                        "updated_at", reader)
                11 -> previewHtml = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewHtml",
                        "rendered_content", reader)
            }
        }
        // Consumes the closing brace so the reader sits just past this object when the caller
        // resumes.
        reader.endObject()
        // Any required local still null here means its key never appeared; the checks run in
        // argument order, so an object holding only "id" and "name" fails on createdAt first.
        return TemplatePreview(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                configId = configId,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description,
                title = title,
                subject = subject,
                markUpURI = markUpURI,
                previewURI = previewURI,
                thumbnailURI = thumbnailURI,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader),
                previewHtml = previewHtml ?: throw Util.missingProperty("previewHtml", "rendered_content",
                reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: TemplatePreview?) {
        // Writing a null needs a wrapping adapter; this one only handles a present value.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, and nulls go to the nullable adapter, so whether a null key
        // shows up in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        requiredStringAdapter.toJson(writer, value_.id)
        writer.name("application_config_id")
        nullableStringAdapter.toJson(writer, value_.configId)
        writer.name("name")
        requiredStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("subject")
        nullableStringAdapter.toJson(writer, value_.subject)
        writer.name("markup_uri")
        nullableStringAdapter.toJson(writer, value_.markUpURI)
        writer.name("preview_uri")
        nullableStringAdapter.toJson(writer, value_.previewURI)
        writer.name("thumbnail_uri")
        nullableStringAdapter.toJson(writer, value_.thumbnailURI)
        writer.name("created_at")
        requiredStringAdapter.toJson(writer, value_.createdAt)
        writer.name("updated_at")
        requiredStringAdapter.toJson(writer, value_.updatedAt)
        writer.name("rendered_content")
        requiredStringAdapter.toJson(writer, value_.previewHtml)
        writer.endObject()
    }

    /**
     * The capacity of 37 equals the exact length of the text built below (21 + 15 + 1), so the
     * builder never has to grow.
     */
    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TemplatePreview").append(')')
    }
}

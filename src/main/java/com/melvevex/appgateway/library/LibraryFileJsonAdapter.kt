/*
 * Converts LibraryFile objects to and from JSON objects with snake_case keys, using Moshi. The
 * constructor looks up one child adapter per value type from the given Moshi instance, and toJson
 * and fromJson then route every property through those shared adapters. Writing emits all
 * seventeen keys in one fixed order. Reading accepts them in any order, skips unknown keys and
 * collects values into nullable locals before building the LibraryFile in a single constructor
 * call. Every property except description must be present and non-null, or reading fails.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.files.model.FileSource
import app.files.model.FileStatus
import app.files.model.FileType
import java.util.Date

class LibraryFileJsonAdapter(moshi: Moshi) : JsonAdapter<LibraryFile>() {
    /**
     * selectName returns the position of a key in this list, so the order here must match the
     * numeric branches in fromJson: id is 0, name is 1, and so on up to folder_id at 16.
     * Reordering or inserting a key without renumbering those branches would route values into the
     * wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "name",
        "height",
        "width",
        "size",
        "url",
        "description",
        "folder",
        "source",
        "type",
        "status",
        "thumbnail",
        "external_url",
        "is_image",
        "modified_date",
        "added_date",
        "folder_id")

    /**
     * One Long adapter serves id, size and folder_id. The trailing name is only passed to Moshi's
     * lookup and does not choose the JSON key, which writer.name sets.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(),
        "id")

    /**
     * Shared by name, url, folder and external_url, all of which are treated as non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(),
        "name")

    /**
     * Used for both height and width.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(),
        "height")

    /**
     * Same String type as stringAdapter but declared nullable, because description is the one
     * property that may be absent or null when reading.
     */
    private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(),
        "description")

    private val sourceAdapter: JsonAdapter<FileSource> = moshi.adapter(FileSource::class.java,
        emptySet(),
        "source")

    private val typeAdapter: JsonAdapter<FileType> = moshi.adapter(FileType::class.java,
        emptySet(),
        "type")

    private val statusAdapter: JsonAdapter<FileStatus> = moshi.adapter(FileStatus::class.java,
        emptySet(),
        "status")

    private val thumbnailAdapter: JsonAdapter<Thumbnail> = moshi.adapter(Thumbnail::class.java,
        emptySet(),
        "thumbnail")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(),
        "isImage")

    /**
     * Shared by modified_date and added_date. The given Moshi instance must be able to supply a
     * Date adapter, or construction fails, and that adapter alone decides the date format.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
        emptySet(),
        "modifiedDate")

    /**
     * A null value throws instead of writing JSON null, so callers that may hold null must wrap
     * this adapter with nullSafe(). Otherwise one object is written with all seventeen keys in the
     * same order as the options list, and fromJson can read it back.
     */
    override fun toJson(writer: JsonWriter, value_: LibraryFile?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("description")
        // description is passed as is, so a null description goes to descriptionAdapter rather
        // than having its key left out.
        descriptionAdapter.toJson(writer, value_.description)
        writer.name("folder")
        stringAdapter.toJson(writer, value_.folder)
        writer.name("source")
        sourceAdapter.toJson(writer, value_.source)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("thumbnail")
        thumbnailAdapter.toJson(writer, value_.thumbnail)
        writer.name("external_url")
        stringAdapter.toJson(writer, value_.externalURL)
        writer.name("is_image")
        booleanAdapter.toJson(writer, value_.isImage)
        writer.name("modified_date")
        dateAdapter.toJson(writer, value_.modifiedDate)
        writer.name("added_date")
        dateAdapter.toJson(writer, value_.addedDate)
        writer.name("folder_id")
        longAdapter.toJson(writer, value_.folderId)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 33 equals the length of the result: 21 characters for the prefix, 11 for
        // LibraryFile and 1 for the closing parenthesis.
        return StringBuilder(33).apply {
            append("GeneratedJsonAdapter(").append("LibraryFile").append(')')
        }.toString()
    }

    /**
     * Collects each property into a nullable local while walking the object's keys, and checks for
     * missing properties only after endObject. A key that appears twice simply overwrites the
     * earlier value.
     */
    override fun fromJson(reader: JsonReader): LibraryFile {
        var id: Long? = null
        var name: String? = null
        var height: Int? = null
        var width: Int? = null
        var size: Long? = null
        var url: String? = null
        var description: String? = null
        var folder: String? = null
        var source: FileSource? = null
        var type: FileType? = null
        var status: FileStatus? = null
        var thumbnail: Thumbnail? = null
        var externalURL: String? = null
        var isImage: Boolean? = null
        var modifiedDate: Date? = null
        var addedDate: Date? = null
        var folderId: Long? = null

        reader.beginObject()
        // hasNext turns false at the closing brace, and keys may arrive in any order.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // For required properties, an explicit JSON null fails at once through
                    // unexpectedNull, which names both the property and the JSON key. For example,
                    // {"id": null} fails here before any later key is read.
                    id = longAdapter.fromJson(reader)
                    id ?: throw Util.unexpectedNull("id",
                        "id",
                        reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    name ?: throw Util.unexpectedNull("name",
                        "name",
                        reader)
                }
                2 -> {
                    height = intAdapter.fromJson(reader)
                    height ?: throw Util.unexpectedNull("height",
                        "height",
                        reader)
                }
                3 -> {
                    width = intAdapter.fromJson(reader)
                    width ?: throw Util.unexpectedNull("width",
                        "width",
                        reader)
                }
                4 -> {
                    size = longAdapter.fromJson(reader)
                    size ?: throw Util.unexpectedNull("size",
                        "size",
                        reader)
                }
                5 -> {
                    url = stringAdapter.fromJson(reader)
                    url ?: throw Util.unexpectedNull("url",
                        "url",
                        reader)
                }
                // There is no null check here: a JSON null and a missing description key both
                // leave the local null, and it is passed to LibraryFile as is.
                6 -> description = descriptionAdapter.fromJson(reader)
                7 -> {
                    folder = stringAdapter.fromJson(reader)
                    folder ?: throw Util.unexpectedNull("folder",
                        "folder",
                        reader)
                }
                8 -> {
                    source = sourceAdapter.fromJson(reader)
                    source ?: throw Util.unexpectedNull("source",
                        "source",
                        reader)
                }
                9 -> {
                    type = typeAdapter.fromJson(reader)
                    type ?: throw Util.unexpectedNull("type",
                        "type",
                        reader)
                }
                10 -> {
                    status = statusAdapter.fromJson(reader)
                    status ?: throw Util.unexpectedNull("status",
                        "status",
                        reader)
                }
                11 -> {
                    thumbnail = thumbnailAdapter.fromJson(reader)
                    thumbnail ?: throw Util.unexpectedNull("thumbnail",
                        "thumbnail",
                        reader)
                }
                12 -> {
                    externalURL = stringAdapter.fromJson(reader)
                    // The two names differ here: externalURL is the property name and external_url
                    // is the JSON key, and the error message carries both.
                    externalURL ?: throw Util.unexpectedNull("externalURL",
                        "external_url",
                        reader)
                }
                13 -> {
                    isImage = booleanAdapter.fromJson(reader)
                    isImage ?: throw Util.unexpectedNull("isImage",
                        "is_image",
                        reader)
                }
                14 -> {
                    modifiedDate = dateAdapter.fromJson(reader)
                    modifiedDate ?: throw Util.unexpectedNull("modifiedDate",
                        "modified_date",
                        reader)
                }
                15 -> {
                    addedDate = dateAdapter.fromJson(reader)
                    addedDate ?: throw Util.unexpectedNull("addedDate",
                        "added_date",
                        reader)
                }
                16 -> {
                    folderId = longAdapter.fromJson(reader)
                    folderId ?: throw Util.unexpectedNull("folderId",
                        "folder_id",
                        reader)
                }
            }
        }
        // endObject must run before the result is built, so that the reader is left past the
        // closing brace for whatever reads next.
        reader.endObject()
        // Arguments are positional and must follow LibraryFile's constructor order. Missing keys
        // are reported by missingProperty in that order, so for the input {"id": 1} the error
        // names name, the first absent required property after id.
        return LibraryFile(id ?: throw Util.missingProperty("id",
            "id",
            reader),
            name ?: throw Util.missingProperty("name",
                "name",
                reader),
            height ?: throw Util.missingProperty("height",
                "height",
                reader),
            width ?: throw Util.missingProperty("width",
                "width",
                reader),
            size ?: throw Util.missingProperty("size",
                "size",
                reader),
            url ?: throw Util.missingProperty("url",
                "url",
                reader),
            description,
            folder ?: throw Util.missingProperty("folder",
                "folder",
                reader),
            source ?: throw Util.missingProperty("source",
                "source",
                reader),
            type ?: throw Util.missingProperty("type",
                "type",
                reader),
            status ?: throw Util.missingProperty("status",
                "status",
                reader),
            thumbnail ?: throw Util.missingProperty("thumbnail",
                "thumbnail",
                reader),
            externalURL ?: throw Util.missingProperty("externalURL",
                "external_url",
                reader),
            isImage ?: throw Util.missingProperty("isImage",
                "is_image",
                reader),
            modifiedDate ?: throw Util.missingProperty("modifiedDate",
                "modified_date",
                reader),
            addedDate ?: throw Util.missingProperty("addedDate",
                "added_date",
                reader),
            folderId ?: throw Util.missingProperty("folderId",
                "folder_id",
                reader))
    }
}

/*
 * Converts LibraryFolder to and from JSON objects with snake_case keys, building its delegate
 * adapters once from the given Moshi and reusing them on every call. fromJson reads keys in any
 * order into nullable locals, skips keys it does not know, and builds the folder only once all ten
 * are present and non-null. toJson writes the same ten keys in a fixed order, so its output reads
 * back through fromJson. Nested folders go through a list adapter for LibraryFolder, so a tree of
 * any depth is handled by repeated calls of this kind.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

class LibraryFolderJsonAdapter(moshi: Moshi) : JsonAdapter<LibraryFolder>() {
    /**
     * The index of each name here is the number that selectName returns, and it must match the
     * branches in fromJson: reordering these strings without renumbering the branches would store
     * values in the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "level", "children",
            "item_count", "image_count", "document_count", "parent_id", "modified_date", "added_date")

    /**
     * One Long adapter serves id, level, the three counts and parentId.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * The parameterized List<LibraryFolder> type makes each element of "children" decode as a full
     * folder with its own children.
     */
    private val childrenAdapter: JsonAdapter<List<LibraryFolder>> = moshi.adapter(Types.newParameterizedType(List::class.java, LibraryFolder::class.java), emptySet(), "children")

    /**
     * Both date keys use whichever Date adapter the Moshi instance was built with, so that adapter
     * decides the date format on the wire.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "modifiedDate")

    override fun toString(): String = ("GeneratedJsonAdapter(" + "LibraryFolder" + ')')

    override fun fromJson(reader: JsonReader): LibraryFolder {
        // A local that is still null after the loop means its key never appeared, which is how
        // missing keys are found.
        var id: Long? = null
        var name: String? = null
        var level: Long? = null
        var children: List<LibraryFolder>? = null
        var itemCount: Long? = null
        var imageCount: Long? = null
        var documentCount: Long? = null
        var parentId: Long? = null
        var modifiedDate: Date? = null
        var addedDate: Date? = null
        reader.beginObject()
        // A key that appears twice is read twice, and the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null throws here as unexpectedNull, unlike an absent key,
                    // which throws missingProperty once the object has been read: {"id": null}
                    // fails at this line, while {} fails at the return.
                    id = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    level = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level", reader)
                }
                3 -> {
                    children = this.childrenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("children", "children", reader)
                }
                4 -> {
                    itemCount = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemCount", "item_count", reader)
                }
                5 -> {
                    imageCount = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageCount", "image_count", reader)
                }
                6 -> {
                    documentCount = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documentCount", "document_count", reader)
                }
                7 -> {
                    parentId = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentId", "parent_id", reader)
                }
                8 -> {
                    modifiedDate = this.dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modifiedDate", "modified_date", reader)
                }
                9 -> {
                    addedDate = this.dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addedDate", "added_date", reader)
                }
                -1 -> {
                    // The value must be skipped along with the name, or the reader would treat
                    // that value as the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No property has a default, so the first missing one in argument order is reported; if
        // both name and level are absent, the error names "name".
        return LibraryFolder(id ?: throw Util.missingProperty("id", "id", reader), name ?: throw Util.missingProperty("name", "name", reader), level ?: throw Util.missingProperty("level", "level", reader), children ?: throw Util.missingProperty("children", "children", reader), itemCount ?: throw Util.missingProperty("itemCount", "item_count", reader), imageCount ?: throw Util.missingProperty("imageCount", "image_count", reader), documentCount ?: throw Util.missingProperty("documentCount", "document_count", reader), parentId ?: throw Util.missingProperty("parentId", "parent_id", reader), modifiedDate ?: throw Util.missingProperty("modifiedDate", "modified_date", reader), addedDate ?: throw Util.missingProperty("addedDate", "added_date", reader))
    }

    override fun toJson(writer: JsonWriter, value: LibraryFolder?) {
        if (value == null) {
            // A null folder is refused here; wrapping the adapter with nullSafe() is what lets a
            // null be written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, value.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("level")
        this.longAdapter.toJson(writer, value.level)
        writer.name("children")
        // Each child is written by the list adapter, which repeats this method for every nested
        // level.
        this.childrenAdapter.toJson(writer, value.children)
        writer.name("item_count")
        this.longAdapter.toJson(writer, value.itemCount)
        writer.name("image_count")
        this.longAdapter.toJson(writer, value.imageCount)
        writer.name("document_count")
        this.longAdapter.toJson(writer, value.documentCount)
        writer.name("parent_id")
        this.longAdapter.toJson(writer, value.parentId)
        writer.name("modified_date")
        this.dateAdapter.toJson(writer, value.modifiedDate)
        writer.name("added_date")
        this.dateAdapter.toJson(writer, value.addedDate)
        writer.endObject()
    }
}

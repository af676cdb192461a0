/*
 * Converts between the import-request JSON object and ImportContactsCollection using Moshi.
 * fromJson requires import_data and list_ids: it raises unexpectedNull if either is null and
 * missingProperty if either is absent. It records which of the three optional keys appeared by
 * clearing bits 2 to 4 of one Int mask. If all three appear, it calls the primary constructor;
 * otherwise it calls the cached synthetic constructor so the absent ones take their defaults.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.contacts2.OptInStatus
import java.lang.reflect.Constructor

class ImportContactsCollectionJsonAdapter(moshi: Moshi) : JsonAdapter<ImportContactsCollection>() {
    /**
     * Indices 0 to 4 here are the when cases in fromJson, and indices 2 to 4 double as mask bit
     * numbers.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("import_data", "list_ids", "source_name", "source_details", "permission_to_send")

    /**
     * Built for List<ImportContact> from a parameterized MutableList type; each element is decoded
     * by the adapter that moshi supplies for ImportContact.
     */
    private val listOfImportContactAdapter: JsonAdapter<List<ImportContact>> =
        moshi.adapter<List<ImportContact>>(Types.newParameterizedType(MutableList::class.java, ImportContact::class.java), emptySet(), "importData")
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "listIds")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "source_name")
    private val nullableOptInStatusAdapter: JsonAdapter<OptInStatus?> = moshi.adapter<OptInStatus?>(OptInStatus::class.java, emptySet(), "permissionToSend")
    @Volatile
    private var constructorRef: Constructor<ImportContactsCollection>? = null

    override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter("); append("ImportContactsCollection"); append(')') }
    override fun fromJson(reader: JsonReader): ImportContactsCollection {
        // Only bits 2, 3 and 4 are ever cleared; the two required lists are checked through null
        // instead.
        var localMask0 = -1
        reader.beginObject()
        var importData: List<ImportContact>? = null
        var listIds: List<String>? = null
        var sourceName: String? = null
        var sourceDetails: String? = null
        var permissionToSend: OptInStatus? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> importData = listOfImportContactAdapter.fromJson(reader) ?: throw Util.unexpectedNull("importData", "import_data", reader)
                1 -> listIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("listIds", "list_ids", reader)
                2 -> {
                    sourceName = nullableStringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 4.inv()
                }
                3 -> {
                    sourceDetails = nullableStringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 8.inv()
                }
                4 -> {
                    permissionToSend = nullableOptInStatusAdapter.fromJson(reader)
                    localMask0 = localMask0 and 16.inv()
                }
            }
        }
        reader.endObject()
        // -29 is -1 with bits 2, 3 and 4 (4 + 8 + 16 = 28) cleared, so this path runs only when
        // all three optional keys were read, even if their values were null.
        if (localMask0 == -29) {
            // The local sourceName feeds the property source_name, which keeps the JSON key's
            // spelling.
            return ImportContactsCollection(importData = importData ?: throw Util.missingProperty("importData", "import_data", reader),
                listIds = listIds ?: throw Util.missingProperty("listIds", "list_ids", reader),
                source_name = sourceName,
                sourceDetails = sourceDetails,
                permissionToSend = permissionToSend)
        }
        val localConstructor: Constructor<ImportContactsCollection> = this.constructorRef ?:
            ImportContactsCollection::class.java.getDeclaredConstructor(List::class.java, List::class.java,
                String::class.java, String::class.java, OptInStatus::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: a body without permission_to_send gives localMask0 = -1 and 4.inv() and 8.inv()
        // = -13, so bit 4 stays set and permissionToSend takes its default, while the trailing
        // null fills the marker slot.
        return localConstructor.newInstance(
            importData ?: throw Util.missingProperty("importData", "import_data", reader),
            listIds ?: throw Util.missingProperty("listIds", "list_ids", reader),
            sourceName,
            sourceDetails,
            permissionToSend,
            localMask0,
            null)
    }

    /**
     * Writes all five keys in table order; null optional values go through the writer's null
     * handling.
     */
    override fun toJson(writer: JsonWriter, value_: ImportContactsCollection?) {
        if (null == value_) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("import_data")
        listOfImportContactAdapter.toJson(writer, value_.importData)
        writer.name("list_ids")
        listOfStringAdapter.toJson(writer, value_.listIds)
        writer.name("source_name")
        nullableStringAdapter.toJson(writer, value_.source_name)
        writer.name("source_details")
        nullableStringAdapter.toJson(writer, value_.sourceDetails)
        writer.name("permission_to_send")
        nullableOptInStatusAdapter.toJson(writer, value_.permissionToSend)
        writer.endObject()
    }
}

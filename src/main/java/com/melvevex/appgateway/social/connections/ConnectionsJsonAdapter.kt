/*
 * Reads and writes the Connections wrapper as a JSON object with the single key "connections",
 * handing the list to a List<Connection> adapter that the given Moshi builds once at construction.
 * When reading, only that key is kept and every other key is skipped along with its value. Moshi
 * resolves the adapter for each Connection element.
 */
package com.melvevex.appgateway.social.connections

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ConnectionsJsonAdapter(moshi: Moshi) : JsonAdapter<Connections>() {
    private val options: JsonReader.Options = JsonReader.Options.of("connections")
    /**
     * Types.newParameterizedType keeps the element type Connection in the requested type, so the
     * Moshi instance can find an adapter for each element of the list.
     */
    private val nullableListOfConnectionAdapter: JsonAdapter<List<Connection>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Connection::class.java), emptySet(), "connections")

    override fun toString(): String = "GeneratedJsonAdapter(Connections)"

    override fun fromJson(reader: JsonReader): Connections {
        // This stays null when the key is missing, so an empty object {} yields Connections(null).
        var connections: List<Connection>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> connections = nullableListOfConnectionAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        return Connections(connections)
    }

    override fun toJson(writer: JsonWriter, value_: Connections?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("connections")
        nullableListOfConnectionAdapter.toJson(writer, value_.connections)
        writer.endObject()
    }
}

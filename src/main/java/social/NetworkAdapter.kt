/*
 * Moshi adapter that maps a Network to its bare name string and back; a null Network is written as
 * JSON null.
 */
package social

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

object NetworkAdapter : JsonAdapter<Network>() {

    override fun toJson(writer: JsonWriter, value: Network?) {
        writer.value(value?.name)
    }

    override fun fromJson(reader: JsonReader): Network {
        return Network(reader.nextString()!!)
    }
}

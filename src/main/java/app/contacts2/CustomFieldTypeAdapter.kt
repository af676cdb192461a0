/*
 * Moshi adapter mapping a custom field type to and from its raw JSON string.
 */
package app.contacts2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

internal object CustomFieldTypeAdapter : JsonAdapter<CustomFieldType>() {

    override fun fromJson(reader: JsonReader): CustomFieldType? {
        // Any string is kept as-is.
        return CustomFieldType(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, value: CustomFieldType?) {
        // A null value is written as JSON null.
        writer.value(value?.value)
    }
}

/*
 * Converts a list of ReportInclude values to and from a single comma-separated JSON string by
 * matching each piece against an entry's include text. The factory returns this adapter only for
 * List types whose element is ReportInclude, and returns null for every other type so Moshi looks
 * elsewhere.
 */
package app.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class RecommenderListAdapter : JsonAdapter<List<ReportInclude>>() {

  override fun fromJson(reader: JsonReader): List<ReportInclude>? = when (reader.peek()) {
    JsonReader.Token.NULL -> reader.nextNull()
    else -> reader.nextString().let {
      if (it.isBlank()) emptyList()
      else it.split(",")
        .map { part -> ReportInclude.entries.first { it.include == part.trim() } }
    }
  }

  override fun toJson(writer: JsonWriter, value: List<ReportInclude>?) {
    if (value == null) {
      writer.nullValue()
    } else {
      writer.value(value.joinToString(",") { it.include })
    }
  }

  companion object {
    val FACTORY = object : JsonAdapter.Factory {
      override fun create(
        type: Type, annotations: Set<Annotation>, moshi: Moshi,
      ): JsonAdapter<*>? {
        if (Types.getRawType(type) != List::class.java) return null
        Types.getRawType(Types.collectionElementType(type, List::class.java)).let {
          if (it != ReportInclude::class.java) return null
        }
        return RecommenderListAdapter()
      }
    }
  }
}

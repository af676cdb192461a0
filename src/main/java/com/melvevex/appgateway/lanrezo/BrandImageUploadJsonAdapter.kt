/*
 * Reads and writes BrandImageUpload as JSON with Moshi for the names url, filename and
 * description. fromJson stores each value by its index in options and clears one bit of mask0 for
 * each name seen. If all three appear, it calls the constructor directly. Otherwise it invokes the
 * defaults constructor through reflection, cached in the volatile constructor field. toJson writes
 * all three names in order, and filename shares urlAdapter because both are String adapters.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrandImageUploadJsonAdapter( moshi:  Moshi) : JsonAdapter<BrandImageUpload>() {
    private val options: JsonReader.Options
    private val urlAdapter: JsonAdapter<String>
    private val descriptionAdapter: JsonAdapter<String>
    @Volatile
    private var constructor: Constructor<BrandImageUpload>? = null
    override fun fromJson(reader:  JsonReader): BrandImageUpload {
        var url:  String? = null
        var filename:  String? = null
        var description:  String? = null
        reader.beginObject()
        // Bit 0 is url, bit 1 is filename and bit 2 is description; a bit still set asks the
        // defaults constructor for that parameter's default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->  {
                    reader.skipName();
                    reader.skipValue()
                }
                0 ->  {
                    // An explicit null for url or filename throws, and only description accepts
                    // null.
                    url = urlAdapter.fromJson(reader) ?:  throw
                    Util.unexpectedNull("url", "url", reader)
                    mask0 = mask0.and(1.inv())
                }
                1 ->  {
                    filename = urlAdapter.fromJson(reader) ?:  throw
                    Util.unexpectedNull("filename", "filename", reader)
                    mask0 = mask0.and(2.inv())
                }
                2 ->  {
                    description = descriptionAdapter.fromJson(reader)
                    mask0 = mask0.and(4.inv())
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, meaning every name was present, so the casts below
        // never see null. With only url present, mask0 is -2 and the reflective path runs.
        return if (mask0 == -8) {
            // All parameters with defaults are set, invoke the constructor directly
            BrandImageUpload (url as String,  filename as String, description)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST") val localConstructor:  Constructor<BrandImageUpload> = this.constructor ?: BrandImageUpload::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructor = it} ; localConstructor.newInstance(url, filename, description, mask0,  null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BrandImageUpload?) {
        // Null is refused here; writing null requires wrapping the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        urlAdapter.toJson(writer, value_.url)
        writer.name("filename")
        urlAdapter.toJson(writer, value_.filename)
        writer.name("description")
        descriptionAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun toString():  String {
        return buildString(38){append("GeneratedJsonAdapter(").append("BrandImageUpload").append(')')}
    }

    init  {
        // This order fixes the indices 0, 1 and 2 that fromJson switches on.
        val options = JsonReader.Options.of("url", "filename", "description")
        this.options = options ;
        val urlAdapter = moshi.adapter<String>(String::class.java, setOf<Annotation>(), "url")
        this.urlAdapter = urlAdapter ;
        val descriptionAdapter = moshi.adapter<String>(String::class.java, setOf<Annotation>(), "description")
        this.descriptionAdapter = descriptionAdapter
    }
}

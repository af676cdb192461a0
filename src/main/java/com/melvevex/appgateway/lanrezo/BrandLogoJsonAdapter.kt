/*
 * Reads and writes BrandLogo as JSON with Moshi for url, externalUrl and internalId. fromJson
 * stores each value by its options index and clears one mask0 bit for each name seen. When all
 * three appear, the constructor is called directly. Otherwise the reflective defaults constructor,
 * cached after its first lookup, fills the missing ones from BrandLogo's defaults. toJson writes
 * the three names in order, and internalId shares externalUrlAdapter.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrandLogoJsonAdapter( moshi:  Moshi) : JsonAdapter<BrandLogo>() {
    private val options: JsonReader.Options
    private val urlAdapter: JsonAdapter<String>
    private val externalUrlAdapter: JsonAdapter<String>
    @Volatile
    private var constructor: Constructor<BrandLogo>? = null
    override fun fromJson(reader:  JsonReader): BrandLogo {
        var url:  String? = null
        var externalUrl:  String? = null
        var internalId:  String? = null
        reader.beginObject()
        // Bits 0, 1 and 2 stand for url, externalUrl and internalId; a set bit means use the
        // default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->  {
                    reader.skipName();
                    reader.skipValue()
                }
                0 ->  {
                    // An explicit null url throws, while an absent url falls back to the
                    // empty-string default.
                    url = urlAdapter.fromJson(reader) ?:  throw
                    Util.unexpectedNull("url", "url", reader)
                    mask0 = mask0.and(1.inv())
                }
                1 ->  {
                    externalUrl = externalUrlAdapter.fromJson(reader)
                    mask0 = mask0.and(2.inv())
                }
                2 ->  {
                    // internalId reuses externalUrlAdapter because both are nullable String reads.
                    internalId = externalUrlAdapter.fromJson(reader)
                    mask0 = mask0.and(4.inv())
                }
            }
        }
        reader.endObject()
        // For example, JSON holding only url leaves mask0 at -2, so the reflective path supplies
        // null for externalUrl and internalId.
        return if (mask0 == -8) {
            // All parameters with defaults are set, invoke the constructor directly
            BrandLogo (url as String,  externalUrl,  internalId)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST") val localConstructor:  Constructor<BrandLogo> = this.constructor
                    ?: BrandLogo::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructor = it} ;
            // The mask tells the constructor which defaults to apply, and the trailing null fills
            // the marker parameter.
            localConstructor.newInstance(url, externalUrl, internalId, mask0,  null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BrandLogo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        urlAdapter.toJson(writer, value_.url)
        writer.name("externalUrl")
        externalUrlAdapter.toJson(writer, value_.externalUrl)
        writer.name("internalId")
        externalUrlAdapter.toJson(writer, value_.internalId)
        writer.endObject()
    }

    override fun toString():  String {
        return buildString(31){append("GeneratedJsonAdapter(").append("BrandLogo").append(')')}
    }

    init  {
        // This order fixes the indices 0, 1 and 2 that fromJson switches on.
        val options = JsonReader.Options.of("url", "externalUrl", "internalId")
        this.options = options ;
        val urlAdapter = moshi.adapter<String>(String::class.java, setOf<Annotation>(), "url")
        this.urlAdapter = urlAdapter ;
        val externalUrlAdapter = moshi.adapter<String>(String::class.java, setOf<Annotation>(), "externalUrl")
        this.externalUrlAdapter = externalUrlAdapter
    }
}

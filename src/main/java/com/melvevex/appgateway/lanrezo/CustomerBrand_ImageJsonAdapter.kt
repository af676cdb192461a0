/*
 * Converts a CustomerBrand.Image to and from a JSON object with the keys id, imageType, url,
 * height, width and brandId. fromJson matches each key against options, reads its value with one
 * of the delegate adapters fetched from the Moshi instance at construction, and builds the Image
 * only after the whole object is read, so all six keys must be present and non-null. toJson writes
 * the same keys back in a fixed order through the same delegates.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CustomerBrand_ImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomerBrand.Image>() {

    /**
     * The position of each name here is the branch number in fromJson's when, so "url" selects 2;
     * inserting or reordering names requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "imageType", "url", "height", "width", "brandId"
    )

    /**
     * Serves both id and brandId, although it is looked up under the name "id".
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val imageTypeAdapter: JsonAdapter<CustomerBrand.Image.ImageType> =
        moshi.adapter(CustomerBrand.Image.ImageType::class.java, emptySet(), "imageType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    /**
     * Shared by height and width.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "height")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"CustomerBrand.Image"})"
    }

    override fun fromJson(reader: JsonReader): CustomerBrand.Image {
        reader.beginObject()
        // Each value starts as null so that a key that never appeared can be detected after the
        // loop; a repeated key overwrites the earlier value.
        var id: Long? = null
        var imageType: CustomerBrand.Image.ImageType? = null
        var url: String? = null
        var height: Double? = null
        var width: Double? = null
        var brandId: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // When selectName returns -1 for a key not in options, both the key and its
                    // value are skipped, so an extra field does not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here at once with unexpectedNull, while an absent
                // key is reported only after the loop.
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> imageType = imageTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("imageType", "imageType", reader)
                2 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
                3 -> height = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("height", "height", reader)
                4 -> width = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("width", "width", reader)
                5 -> brandId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("brandId", "brandId", reader)
            }
        }
        reader.endObject()
        // missingProperty reports the first absent key in this order, e.g. an object lacking both
        // url and width fails on url.
        return CustomerBrand.Image(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            imageType = imageType ?: throw Util.missingProperty("imageType", "imageType", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            brandId = brandId ?: throw Util.missingProperty("brandId", "brandId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, image: CustomerBrand.Image?) {
        // A null Image is never written as JSON null here; callers must wrap this adapter with
        // nullSafe() for that.
        if (image == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, image.id)
        writer.name("imageType")
        imageTypeAdapter.toJson(writer, image.imageType)
        writer.name("url")
        stringAdapter.toJson(writer, image.url)
        writer.name("height")
        doubleAdapter.toJson(writer, image.height)
        writer.name("width")
        doubleAdapter.toJson(writer, image.width)
        writer.name("brandId")
        longAdapter.toJson(writer, image.brandId)
        writer.endObject()
    }
}

/*
 * Converts BrandImageMultipleUploadResult to and from a JSON object with the single optional key
 * "image_ids". Because there is only one property, fromJson sets the mask directly instead of
 * clearing a bit. It uses the reflective default-argument constructor, cached in constructorRef,
 * only when the key was absent.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrandImageMultipleUploadResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BrandImageMultipleUploadResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image_ids")

  private val imageIdsAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "imageIds")

  @Volatile
  private var constructorRef: Constructor<BrandImageMultipleUploadResult>? = null

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("BrandImageMultipleUploadResult").append(')') }

  override fun fromJson(reader: JsonReader): BrandImageMultipleUploadResult {
    var imageIds: List<Int>? = null
    // -1 means the key is still unseen. 0xfffffffe, with bit 0 cleared, means it was read, even as
    // a JSON null, so an explicit null is kept rather than replaced by the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          imageIds = this.imageIdsAdapter.fromJson(reader)
          mask0 = 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {} leaves the mask at -1 and goes to the reflective branch, while
    // {"image_ids":[1,2]} sets it to 0xfffffffe and calls the constructor directly.
    return if (mask0 == 0xfffffffe.toInt()) {
      BrandImageMultipleUploadResult(
        imageIds = imageIds,
      )
    } else {
      // The property was absent: the synthetic constructor applies its default.
      val localConstructor: Constructor<BrandImageMultipleUploadResult> = this.constructorRef ?:
          BrandImageMultipleUploadResult::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Bit 0 still set in the mask tells the constructor to use the default for imageIds; null
      // fills the marker parameter.
      localConstructor.newInstance(
        imageIds,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: BrandImageMultipleUploadResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image_ids")
    this.imageIdsAdapter.toJson(writer, value.imageIds)
    writer.endObject()
  }

}

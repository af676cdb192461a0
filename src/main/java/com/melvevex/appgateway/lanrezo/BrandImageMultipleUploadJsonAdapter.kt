/*
 * Converts BrandImageMultipleUpload to and from JSON with the optional keys "image_ids" and
 * "image_uploads". fromJson records in a bit mask which keys appeared. If both appeared, it calls
 * the constructor directly. Otherwise it calls the Kotlin default-argument constructor, which is
 * found by reflection once and kept in constructorRef, so absent keys take their declared
 * defaults.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrandImageMultipleUploadJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BrandImageMultipleUpload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image_ids", "image_uploads")

  private val imageIdsAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "imageIds")

  /**
   * Each upload element is parsed by whatever adapter Moshi resolves for BrandImageUpload.
   */
  private val imageUploadsAdapter: JsonAdapter<List<BrandImageUpload>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BrandImageUpload::class.java),
      emptySet(), "imageUploads")

  @Volatile
  private var constructorRef: Constructor<BrandImageMultipleUpload>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("BrandImageMultipleUpload").append(')') }

  override fun fromJson(reader: JsonReader): BrandImageMultipleUpload {
    var imageIds: List<Int>? = null
    var imageUploads: List<BrandImageUpload>? = null
    // Bit 0 stands for image_ids and bit 1 for image_uploads; a bit is cleared when its key is
    // read, even if the value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          imageIds = this.imageIdsAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          imageUploads = this.imageUploadsAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading both keys leaves 0xfffffffc. With only "image_ids" read, the mask is 0xfffffffe, bit
    // 1 stays set, and the constructor below fills imageUploads with its default.
    return if (mask0 == 0xfffffffc.toInt()) {
      BrandImageMultipleUpload(
        imageIds = imageIds,
        imageUploads = imageUploads,
      )
    } else {
      // Some properties were absent: the synthetic constructor applies their defaults.
      val localConstructor: Constructor<BrandImageMultipleUpload> = this.constructorRef
          ?: BrandImageMultipleUpload::class.java.getDeclaredConstructor(List::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Two concurrent first calls may each look the constructor up; either stored result
          // works.
          this.constructorRef = it }
      localConstructor.newInstance(
        imageIds,
        imageUploads,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: BrandImageMultipleUpload?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are written on every call, in a fixed order.
    writer.beginObject()
    writer.name("image_ids")
    this.imageIdsAdapter.toJson(writer, value.imageIds)
    writer.name("image_uploads")
    this.imageUploadsAdapter.toJson(writer, value.imageUploads)
    writer.endObject()
  }

}

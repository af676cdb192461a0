/*
 * Converts BrandAssetsUploadResult to and from a JSON object keyed "colors", "image_ids" and
 * "logo", handing each value to an adapter fetched from Moshi at construction. fromJson tracks
 * which keys appeared in a bit mask, then calls either the ordinary constructor or a
 * default-filling one found by reflection and cached in constructorRef. toJson writes all three
 * keys in a fixed order.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrandAssetsUploadResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BrandAssetsUploadResult>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("colors", "image_ids", "logo")

  private val colorsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "colors")

  private val imageIdsAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "imageIds")

  private val logoAdapter: JsonAdapter<BrandLogo> = moshi.adapter(BrandLogo::class.java,
      emptySet(), "logo")

  @Volatile
  private var constructorRef: Constructor<BrandAssetsUploadResult>? = null

  /**
   * Capacity 45 is the exact text length: a 21-character prefix, the 23-character class name and
   * the closing bracket.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("BrandAssetsUploadResult").append(')') }

  override fun fromJson(reader: JsonReader): BrandAssetsUploadResult {
    var colors: List<String>? = null
    var imageIds: List<Int>? = null
    var logo: BrandLogo? = null
    // All bits start set; reading colors, imageIds or logo clears bit 0, 1 or 2, even when the
    // JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          colors = this.colorsAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          imageIds = this.imageIdsAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          logo = this.logoAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        -1 -> {
          // Unlisted names are skipped along with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only with all three keys read does the mask equal 0xfffffff8, which is -1 with its low three
    // bits cleared. If "logo" is missing, bit 2 stays set, the mask is 0xfffffffc and the
    // reflective branch runs.
    return if (mask0 == 0xfffffff8.toInt()) {
      BrandAssetsUploadResult(
        colors = colors,
        imageIds = imageIds,
        logo = logo,
      )
    } else {
      // Some properties were absent: the synthetic constructor applies their defaults.
      val localConstructor: Constructor<BrandAssetsUploadResult> = this.constructorRef
          ?: BrandAssetsUploadResult::class.java.getDeclaredConstructor(List::class.java,
          List::class.java, BrandLogo::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Set mask bits make the constructor use defaults for those arguments; the trailing null
      // fills the marker parameter.
      localConstructor.newInstance(
        colors,
        imageIds,
        logo,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: BrandAssetsUploadResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("colors")
    this.colorsAdapter.toJson(writer, value.colors)
    writer.name("image_ids")
    this.imageIdsAdapter.toJson(writer, value.imageIds)
    writer.name("logo")
    this.logoAdapter.toJson(writer, value.logo)
    writer.endObject()
  }

}

/*
 * Converts CreateCustomerBrand to and from JSON with Moshi, handing each property to an adapter
 * fetched from the Moshi instance at construction. fromJson matches keys by their position in
 * options, skips unknown keys, and clears one mask bit for each defaulted property it reads. If
 * every defaulted property appeared, it calls the primary constructor directly. Otherwise it calls
 * the defaults constructor by reflection, passing the mask so that absent properties take their
 * declared defaults. toJson writes the nine property names in a fixed order.
 */
package com.melvevex.appgateway.lanrezo

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class CreateCustomerBrandJsonAdapter(moshi: Moshi) : JsonAdapter<CreateCustomerBrand>() {
  /**
   * Indices 0–8 here must match the when branches in fromJson, so reordering one means reordering
   * the other.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ownerId", "ownerType", "brandType", "name", "colors",
      "website", "images", "socialSites", "location")

  private val ownerIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ownerId")

  private val ownerTypeAdapter: JsonAdapter<CustomerBrand.OwnerType> =
      moshi.adapter(CustomerBrand.OwnerType::class.java, emptySet(), "ownerType")

  private val brandTypeAdapter: JsonAdapter<CustomerBrand.BrandType> =
      moshi.adapter(CustomerBrand.BrandType::class.java, emptySet(), "brandType")

  /**
   * This single nullable adapter is shared by name, colors and website.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  private val imagesAdapter: JsonAdapter<List<CustomerBrand.Image>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CustomerBrand.Image::class.java), emptySet(), "images")

  private val socialSitesAdapter: JsonAdapter<List<CustomerBrand.SocialSite>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CustomerBrand.SocialSite::class.java), emptySet(),
      "socialSites")

  private val locationAdapter: JsonAdapter<CustomerBrand.Location?> =
      moshi.adapter(CustomerBrand.Location::class.java, emptySet(), "location")

  /**
   * Caches the reflective constructor. Volatile makes a lookup done on one thread visible to
   * others, and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CreateCustomerBrand>? = null

  override fun fromJson(reader: JsonReader): CreateCustomerBrand {
    // A set bit i tells the defaults constructor to use the default for parameter i. All 32 bits
    // start set, and ownerId's bit 0 is never cleared because ownerId has no default.
    var mask = -1
    var ownerId: String? = null
    var ownerType: CustomerBrand.OwnerType? = null
    var brandType: CustomerBrand.BrandType? = null
    var name: String? = null
    var colors: String? = null
    var website: String? = null
    var images: List<CustomerBrand.Image>? = null
    var socialSites: List<CustomerBrand.SocialSite>? = null
    var location: CustomerBrand.Location? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the key in options, or -1 for a name not listed.
      when (reader.selectName(options)) {
        -1 -> {
          // The unknown key and its value are both skipped, so extra fields do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for ownerId throws here.
        0 -> ownerId = ownerIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerId", "ownerId", reader)
        1 -> {
          ownerType = ownerTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerType", "ownerType", reader)
          // 0xfffffffd has only bit 1 clear, so ANDing it marks ownerType as read.
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          brandType = brandTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brandType", "brandType", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // A JSON null is accepted here and still clears the bit, so the stored value is null
          // rather than the default.
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          colors = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          website = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          // An explicit null throws rather than falling back to the empty-list default.
          images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          socialSites = socialSitesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("socialSites", "socialSites",
              reader)
          mask = mask and
              0xffffff7f.toInt()
        }
        8 -> {
          location = locationAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    // All defaulted properties were present: use the primary constructor directly
    if (mask == 0xfffffe01.toInt()) {
      // The !! cannot fail here, because each of these branches ran and each one throws on null.
      @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN") return CreateCustomerBrand(
          ownerId = ownerId ?: throw Util.missingProperty("ownerId", "ownerId", reader),
          ownerType = ownerType!!,
          brandType = brandType!!,
          name = name, colors = colors, website = website, images = images!!, socialSites =
          socialSites!!, location = location)
    }
    // The parameter types are the nine properties, then an Int mask, then a marker, so any change
    // to CreateCustomerBrand's properties must change this list.
    @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<CreateCustomerBrand> =
        this.constructorRef ?: CreateCustomerBrand::class.java.getDeclaredConstructor(
            String::class.java,
            CustomerBrand.OwnerType::class.java,
            CustomerBrand.BrandType::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            List::class.java,
            CustomerBrand.Location::class.java,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Absent properties pass null, and their set bits make the constructor use their defaults. A
    // missing ownerId throws on both paths.
    return localConstructor.newInstance( ownerId ?: throw Util.missingProperty("ownerId", "ownerId", reader),
        ownerType, brandType, name, colors, website, images, socialSites, location, mask, null)
  }

  override fun toJson(writer: JsonWriter, `value`: CreateCustomerBrand?) {
    // Null is rejected, so callers needing null output must wrap this adapter with nullSafe().
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ownerId")
    ownerIdAdapter.toJson(writer, `value`.ownerId)
    writer.name("ownerType")
    ownerTypeAdapter.toJson(writer, `value`.ownerType)
    writer.name("brandType")
    brandTypeAdapter.toJson(writer, `value`.brandType)
    writer.name("name")
    nullableStringAdapter.toJson(writer, `value`.name)
    writer.name("colors")
    nullableStringAdapter.toJson(writer, `value`.colors)
    writer.name("website")
    nullableStringAdapter.toJson(writer, `value`.website)
    writer.name("images")
    imagesAdapter.toJson(writer, `value`.images)
    writer.name("socialSites")
    socialSitesAdapter.toJson(writer, `value`.socialSites)
    writer.name("location")
    locationAdapter.toJson(writer, `value`.location)
    writer.endObject()
  }

  /**
   * 41 is the exact length of "GeneratedJsonAdapter(CreateCustomerBrand)".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CreateCustomerBrand").append(')') }
}

package com.melvevex.appgateway.lanrezo

import java.lang.reflect.Constructor

import nm.v0_2

import uk.h_2
import uk.m_2
import uk.r_2
import uk.u_2
import uk.z_2

import wk.b_2

class CreateCustomerBrandJsonAdapter(moshi: u_2) : h_2<CreateCustomerBrand>() {
  /**
   * Option indices must match the when branches and the mask bits in d; reordering names breaks
   * both.
   */
  private val options: m_2.a_2 = m_2.a_2.a("ownerId", "ownerType", "brandType", "name", "colors",
      "website", "images", "socialSites", "location")

  private val ownerIdAdapter: h_2<String> = moshi.f(String::class.java, v0_2.c(), "ownerId")

  private val ownerTypeAdapter: h_2<CustomerBrand.OwnerType> =
      moshi.f(CustomerBrand.OwnerType::class.java, v0_2.c(), "ownerType")

  private val brandTypeAdapter: h_2<CustomerBrand.BrandType> =
      moshi.f(CustomerBrand.BrandType::class.java, v0_2.c(), "brandType")

  private val nullableStringAdapter: h_2<String?> = moshi.f(String::class.java, v0_2.c(), "name")

  private val imagesAdapter: h_2<List<CustomerBrand.Image>> =
      moshi.f(z_2.j(List::class.java, CustomerBrand.Image::class.java), v0_2.c(), "images")

  private val socialSitesAdapter: h_2<List<CustomerBrand.SocialSite>> =
      moshi.f(z_2.j(List::class.java, CustomerBrand.SocialSite::class.java), v0_2.c(),
      "socialSites")

  private val locationAdapter: h_2<CustomerBrand.Location?> =
      moshi.f(CustomerBrand.Location::class.java, v0_2.c(), "location")

  /**
   * Several threads may look up the constructor at once; any of them can be stored and used.
   */
  @Volatile
  private var constructorRef: Constructor<CreateCustomerBrand>? = null

  override fun d(reader: m_2): CreateCustomerBrand {
    // Starts with all bits set; reading property i clears bit i, so set bits mark properties left
    // at their defaults.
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
    reader.b()
    while (reader.f()) {
      // An index of -1 means the name matched none of the options, so that entry is passed over.
      when (reader.w(options)) {
        -1 -> {
          reader.B()
          reader.C()
        }
        // ownerId has no default, so no mask bit is ever cleared for it.
        0 -> ownerId = ownerIdAdapter.d(reader) ?: throw b_2.x("ownerId", "ownerId", reader)
        1 -> {
          ownerType = ownerTypeAdapter.d(reader) ?: throw b_2.x("ownerType", "ownerType", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          brandType = brandTypeAdapter.d(reader) ?: throw b_2.x("brandType", "brandType", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          name = nullableStringAdapter.d(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          colors = nullableStringAdapter.d(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          website = nullableStringAdapter.d(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          images = imagesAdapter.d(reader) ?: throw b_2.x("images", "images", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          socialSites = socialSitesAdapter.d(reader) ?: throw b_2.x("socialSites", "socialSites",
              reader)
          mask = mask and
              0xffffff7f.toInt()
        }
        8 -> {
          location = locationAdapter.d(reader)
          mask = mask and 0xfffffeff.toInt()
        }
      }
    }
    reader.d()
    // All defaulted properties were present: use the primary constructor directly
    if (mask == 0xfffffe01.toInt()) {
      @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN") return CreateCustomerBrand(
          ownerId = ownerId ?: throw b_2.o("ownerId", "ownerId", reader),
          ownerType = ownerType!!,
          brandType = brandType!!,
          name = name, colors = colors, website = website, images = images!!, socialSites =
          socialSites!!, location = location)
    }
    // With a default still needed, the extra Int takes the mask and the final argument is passed
    // as null. Example: only ownerId and name read gives mask 0xfffffff7, so the other seven take
    // their defaults.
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
            b_2.c).also {
        this.constructorRef = it }
    // A missing ownerId fails here; an explicit null already failed while reading.
    return localConstructor.newInstance( ownerId ?: throw b_2.o("ownerId", "ownerId", reader),
        ownerType, brandType, name, colors, website, images, socialSites, location, mask, null)
  }

  override fun k(writer: r_2, `value`: CreateCustomerBrand?) {
    // A null value is rejected rather than written.
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.h("ownerId")
    ownerIdAdapter.k(writer, `value`.ownerId)
    writer.h("ownerType")
    ownerTypeAdapter.k(writer, `value`.ownerType)
    writer.h("brandType")
    brandTypeAdapter.k(writer, `value`.brandType)
    writer.h("name")
    nullableStringAdapter.k(writer, `value`.name)
    writer.h("colors")
    nullableStringAdapter.k(writer, `value`.colors)
    writer.h("website")
    nullableStringAdapter.k(writer, `value`.website)
    writer.h("images")
    imagesAdapter.k(writer, `value`.images)
    writer.h("socialSites")
    socialSitesAdapter.k(writer, `value`.socialSites)
    writer.h("location")
    locationAdapter.k(writer, `value`.location)
    writer.e()
  }

  /**
   * 41 is the exact length of "GeneratedJsonAdapter(CreateCustomerBrand)".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CreateCustomerBrand").append(')') }
}

/*
 * Converts CustomerBrand to and from JSON through Moshi streams, handing each property to a
 * per-type adapter taken from the Moshi instance once, at construction. Reading collects the ten
 * properties into locals and records in a bitmask which of the six defaulted ones appeared. If all
 * six appeared, it calls the primary constructor; otherwise it calls a constructor that fills the
 * missing ones with their declared defaults. That constructor is looked up on first need and kept
 * in constructorRef. Writing emits all ten properties in declaration order.
 */
package com.melvevex.appgateway.lanrezo

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class CustomerBrandJsonAdapter(moshi: Moshi) : JsonAdapter<CustomerBrand>() {

    /**
     * selectName returns a name's position in this list, so indexes 0 to 9 drive the when branches
     * and the mask bits in fromJson; reordering the names means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "ownerId", "ownerType", "brandType",
        "name", "colors", "website", "images",
        "socialSites", "location"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(), "id"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "ownerId"
    )
    private val ownerTypeAdapter: JsonAdapter<CustomerBrand.OwnerType> = moshi.adapter(
        CustomerBrand.OwnerType::class.java,
        emptySet(), "ownerType"

    )

    private val brandTypeAdapter: JsonAdapter<CustomerBrand.BrandType> = moshi.adapter(
        CustomerBrand.BrandType::class.java,
        emptySet(), "brandType"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "name"
    )

    private val imagesAdapter: JsonAdapter<List<CustomerBrand.Image>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            CustomerBrand.Image::class.java
        ), emptySet(), "images"

    )

    private val socialSitesAdapter: JsonAdapter<List<CustomerBrand.SocialSite>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            CustomerBrand.SocialSite::class.java
        ), emptySet(),
        "socialSites"
    )

    private val locationAdapter: JsonAdapter<CustomerBrand.Location?> = moshi.adapter(
        CustomerBrand.Location::class.java,
        emptySet(), "location"

    )

    @Volatile
    private var constructorRef: Constructor<CustomerBrand>? = null

    /**
     * Returns a fixed label naming the adapted class; 35 is only the builder's starting capacity.
     */
    override fun toString(): String {
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("CustomerBrand").append(')').toString()
    }

    /**
     * Reads one JSON object; a repeated key overwrites the earlier value, and required properties
     * are checked only after the whole object is consumed.
     */
    override fun fromJson(reader: JsonReader): CustomerBrand {
        reader.beginObject()

        var mask = -1 // One bit per parameter with a default; a cleared bit means the value was read

        var id: Long? = null

        var ownerId: String? = null

        var ownerType: CustomerBrand.OwnerType? = null

        var brandType: CustomerBrand.BrandType? = null

        var name: String? = null

        var colors: String? = null

        var website: String? = null

        var images: List<CustomerBrand.Image>? = null

        var socialSites: List<CustomerBrand.SocialSite>? = null

        var location: CustomerBrand.Location? = null


        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Names not in options are dropped together with their values, whatever their
                    // nesting.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for a required property fails at once with unexpectedNull,
                // while an absent one fails only after endObject with missingProperty.
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> ownerId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ownerId", "ownerId", reader)
                2 -> ownerType = ownerTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ownerType", "ownerType", reader)
                3 -> brandType = brandTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brandType", "brandType", reader)

                // Each defaulted property clears the bit at its parameter index: name is parameter
                // 4, so 0xffffffef clears bit 4, and location, parameter 9, clears bit 9 with
                // 0xfffffdff. An explicit null still clears the bit, so null is passed rather than
                // the default.
                4 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()

                }
                5 -> {
                    colors = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    website = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }

                // images and socialSites reject an explicit null, although leaving the key out
                // yields an empty list by default.
                7-> {
                    images = imagesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("images", "images", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    socialSites = socialSitesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("socialSites", "socialSites", reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    location = locationAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()

                }

            }
        }
        reader.endObject()
        // 0xfffffc0f is -1 with bits 4 to 9 cleared, meaning all six defaulted keys appeared. For
        // example, an object with the four required keys plus name leaves 0xffffffef, so the other
        // branch runs and colors, website and location become null while images and socialSites
        // become empty lists. The casts below hold because bits 7 and 8 are cleared only after a
        // non-null list is read.
        if (mask == 0xfffffc0f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CustomerBrand(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                ownerId = ownerId ?: throw Util.missingProperty("ownerId", "ownerId", reader),
                ownerType = ownerType ?: throw Util.missingProperty("ownerType", "ownerType", reader),
                brandType = brandType ?: throw Util.missingProperty("brandType", "brandType", reader),
                name = name,
                colors = colors,
                website = website,
                images = images as List<CustomerBrand.Image>,
                socialSites = socialSites as List<CustomerBrand.SocialSite>,
                location = location
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<CustomerBrand> = this.constructorRef
                ?: CustomerBrand::class.java.getDeclaredConstructor(
                    java.lang.Long.TYPE,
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
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the constructor's parameter list: the ten properties, the mask as
            // an Int, then null for the marker. Values for defaulted properties whose bit is still
            // set are null here, and Kotlin's default-argument rules make the constructor use the
            // declared default in their place.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                ownerId ?: throw Util.missingProperty("ownerId", "ownerId", reader),
                ownerType ?: throw Util.missingProperty("ownerType", "ownerType", reader),
                brandType ?: throw Util.missingProperty("brandType", "brandType", reader),
                name,
                colors,
                website,
                images,
                socialSites,
                location,
                mask,
                /* DefaultConstructorMarker */
                null
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null; per the message, callers needing null
     * output wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CustomerBrand?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten names are written every time, including null name, colors, website and location;
        // whether a name with a null value appears in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("ownerId")
        stringAdapter.toJson(writer, value_.ownerId)
        writer.name("ownerType")
        ownerTypeAdapter.toJson(writer, value_.ownerType)
        writer.name("brandType")
        brandTypeAdapter.toJson(writer, value_.brandType)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("colors")
        nullableStringAdapter.toJson(writer, value_.colors)
        writer.name("website")
        nullableStringAdapter.toJson(writer, value_.website)
        writer.name("images")
        this.imagesAdapter.toJson(writer, value_.images)
        writer.name("socialSites")
        this.socialSitesAdapter.toJson(writer, value_.socialSites)
        writer.name("location")
        this.locationAdapter.toJson(writer, value_.location)
        writer.endObject()

    }
}

/*
 * Models a customer brand with an id, owner, brand type, optional name, colors and website, and
 * nested lists of images and social sites plus an optional location. Each nested class and enum
 * carries a Moshi JsonClass marker, so the types can be converted to and from JSON. Properties
 * that may be absent default to null, or to empty lists for images and socialSites.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set to true, Moshi loads a class named CustomerBrandJsonAdapter for this
 * type instead of using reflection.
 */
@JsonClass(generateAdapter = true)
data class CustomerBrand(

    val id: Long,

    val ownerId: String,

    val ownerType: OwnerType,

    val brandType: BrandType,

    val name: String? = null,

    val colors: String? = null,

    val website: String? = null,

    val images: List<Image> = emptyList(),

    val socialSites: List<SocialSite> = emptyList(),

    val location: Location? = null

) {

    companion object {

    }

    /**
     * Enums with generateAdapter false use Moshi's built-in enum handling, which matches constant
     * names such as ACCOUNT exactly and rejects unknown names.
     */
    @JsonClass(generateAdapter = false)
    enum class OwnerType {
        ACCOUNT, PARTNER, SYSTEM
    }

    @JsonClass(generateAdapter = false)
    enum class BrandType {
        BRAND, BUILDER, THEME
    }

    @JsonClass(generateAdapter = true)
    data class Image(

        val id: Long,

        val imageType: ImageType,

        val url: String,

        val height: Double,

        val width: Double,

        val brandId: Long

    ) {

        companion object {

        }

        @JsonClass(generateAdapter = false)
        enum class ImageType {
            LOGO, BACKGROUND, BANNER, HERO, FEATURED, SCREENSHOT, STANDARD
        }
    }

    @JsonClass(generateAdapter = true)
    data class SocialSite(

        val id: Long,

        val url: String,

        val userId: String,

        val type: SocialSiteType,

        val brandId: Long

    ) {

        companion object {

        }

        @JsonClass(generateAdapter = false)
        enum class SocialSiteType {
            FACEBOOK, LINKEDIN, TWITTER, PINTEREST,
            YOUTUBE, FLICKR, BLOG, RSS, YELP, GOOGLEPLUS,
            INSTAGRAM, OPENTABLE
        }

    }

    @JsonClass(generateAdapter = true)
    data class Location(

        val id: Long,

        val addressLine1: String?,

        val addressLine2: String?,

        val city: String?,

        val state: String?,

        val stateCode: String?,

        val countryCode: String?,

        val postalCode: String?,

        val latitude: String?,

        val longitude: String?,

        val phoneNumber: String?

    ) {

        companion object {

        }
    }
}

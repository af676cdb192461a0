/*
 * Holds one network profile as decoded from JSON. Its equality, hashing and text form handle
 * networkType through the Network helpers instead of treating it as a plain string. Because of
 * @JsonClass, Moshi resolves the adapter by looking up NetworkProfileJsonAdapter in this package.
 */
package com.melvevex.appgateway.social.networkprofiles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import social.Network

@JsonClass(generateAdapter = true)
data class NetworkProfile(
    @Json(name = "id") val id: String,
    @Json(name = "image_url") val imageUrl: String?,
    @Json(name = "name") val name: String,
    @Json(name = "network_type") val networkType: String,
    @Json(name = "url") val url: String,
    @Json(name = "user_id") val userId: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkProfile) return false

        if (id != other.id) return false
        if (imageUrl != other.imageUrl) return false
        if (name != other.name) return false
        // networkType is compared with Network.namesEqual and not with ==, so hashCode must use
        // the matching Network.hashName; names that are equal under the first but hash differently
        // under the second would put equal profiles in different hash buckets.
        if (!Network.namesEqual(this.networkType, other.networkType)) return false
        if (url != other.url) return false
        if (userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in the same order equals checks them, multiplying by 31 at each step;
        // a null imageUrl adds 0.
        var result = id.hashCode()
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + Network.hashName(networkType)
        result = 31 * result + url.hashCode()
        result = 31 * result + userId.hashCode()
        return result
    }

    override fun toString(): String {
        return "NetworkProfile(" +
                "id=" + id +
                ", imageUrl=" + imageUrl +
                ", name=" + name +
                ", networkType=" + Network.describe(networkType) +
                ", url=" + url +
                ", userId=" + userId +
                ")"
    }

    companion object
}

/*
 * Holds the fields sent to create a customer brand: only ownerId must be given, while owner and
 * brand types default to ACCOUNT and BRAND, text fields to null and lists to empty.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateCustomerBrand(
    val ownerId: String,
    val ownerType: CustomerBrand.OwnerType = CustomerBrand.OwnerType.ACCOUNT,
    val brandType: CustomerBrand.BrandType = CustomerBrand.BrandType.BRAND,
    val name: String? = null,
    val colors: String? = null,
    val website: String? = null,
    val images: List<CustomerBrand.Image> = emptyList(),
    val socialSites: List<CustomerBrand.SocialSite> = emptyList(),
    val location: CustomerBrand.Location? = null
) {
    companion object
}

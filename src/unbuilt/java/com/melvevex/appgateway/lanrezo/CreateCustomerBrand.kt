package com.melvevex.appgateway.lanrezo

import nm.u_2
import uk.i_2

/**
 * Only ownerId lacks a default, so a payload naming just ownerId still builds a brand.
 */
@i_2(generateAdapter = true)
data class CreateCustomerBrand(
    val ownerId: String,
    val ownerType: CustomerBrand.OwnerType = CustomerBrand.OwnerType.ACCOUNT,
    val brandType: CustomerBrand.BrandType = CustomerBrand.BrandType.BRAND,
    val name: String? = null,
    val colors: String? = null,
    val website: String? = null,
    val images: List<CustomerBrand.Image> = u_2.g(),
    val socialSites: List<CustomerBrand.SocialSite> = u_2.g(),
    val location: CustomerBrand.Location? = null
) {
    companion object
}

/*
 * JSON role record for Moshi; every field is nullable, so missing keys decode as null.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserRole(
    val roleId: Int?,
    val roleName: String?,
    val roleLastUpdateTime: String?
) {
    companion object
}

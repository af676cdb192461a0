/*
 * Holds a user's details and role list read from JSON; every property is nullable, and Moshi finds
 * UserAccountJsonAdapter and UserAccount_UserDetailsJsonAdapter for these classes by their names.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAccount(
    @Json(name = "userDetails")
    val userDetails: UserDetails?,
    @Json(name = "userRoles")
    val userRoles: List<UserRole>?
) {

    @JsonClass(generateAdapter = true)
    data class UserDetails(
        @Json(name = "email")
        val email: String?,
        @Json(name = "userUuid")
        val userUuid: String?
    ) {
        companion object
    }

    companion object
}

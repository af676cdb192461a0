/*
 * Carries the current and new password as the JSON body of a password change.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangePassword(
        val currentPassword: String,
        val newPassword: String
) {
    companion object
}

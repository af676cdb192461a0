/*
 * A Moshi-serializable record of one account email address, with its confirmation state and domain
 * checks. The three defaulted properties may be absent from the JSON. The companion object is
 * empty.
 */
package com.melvevex.account

import app.gateway.account.ConfirmSourceType
import app.gateway.account.ConfirmStatus
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountEmail(
    val emailId: Long,
    val emailAddress: String,
    val confirmStatus: ConfirmStatus,
    val confirmSourceType: ConfirmSourceType? = null,
    val isAuthenticated: Boolean,
    val roles: List<String> = emptyList(),
    val fromEmailAddress: String? = null,
    val domain: String,
    val isEnabled: Boolean,
    val hasCnameOrTxtRecordType: Boolean,
    val isDmarcStatusInvalid: Boolean
) {
    companion object
}

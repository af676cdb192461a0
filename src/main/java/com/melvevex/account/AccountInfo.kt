/*
 * Holds an account's address, organization, contact, plan and partner fields for Moshi JSON
 * conversion; every constructor parameter has a default, so a partly filled payload still builds
 * an object.
 */
package com.melvevex.account

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class AccountInfo(
    val physicalAddress: PhysicalAddress? = null,
    val organizationName:String="",
    val contactEmail:String="",
    val companyLogo:String? = null,
    val firstName:String="",
    val lastName:String="",
    val stateCode: String? = null,
    val countryCode: String? = null,
    val canadianAntiSpamLevel: Int? = null,
    val accountId: Long? = null,
    val partnerId: Long? = null,
    val planGroupId: Int? = null,
    val currentPlanId: Int? = null,
    val currentPlanType: String? = null,
    val businessType: String? = null,
    val accountCreatedOn: Date? = null,
){
    /**
     * True only for a non-null, non-zero level: null or 0 gives false, and 2 gives true.
     */
    val canadianAntiSpam = canadianAntiSpamLevel != null && canadianAntiSpamLevel != 0

    companion object
}

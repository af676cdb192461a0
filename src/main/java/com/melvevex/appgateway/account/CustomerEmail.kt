/*
 * Holds one customer email record that Moshi converts to and from JSON through a generated
 * adapter; the first four properties must be supplied, while the other seven default to null when
 * absent.
 */
package com.melvevex.appgateway.account

import app.gateway.account.ConfirmSourceType
import app.gateway.account.ConfirmStatus
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
public data class CustomerEmail(
    public val emailId: Long,
    public val emailAddress: String,
    public val confirmStatus: ConfirmStatus,
    public val roles: List<String>,
    public val confirmTime: Date? = null,
    public val unconfirmTime: Date? = null,
    public val confirmSource: String? = null,
    public val confirmSourceType: ConfirmSourceType? = null,
    public val pendingRoles: List<String>? = null,
    public val domainKeyInfo: DomainKeyInfo? = null,
    public val fromEmailAddress: String? = null
) {
    /**
     * Each constant carries a JSON key, and toString returns that key, so DomainKeyInfo prints as
     * "domainKeyInfo".
     */
    public enum class Field(private val jsonName: String) {
        DomainKeyInfo(jsonName = "domainKeyInfo");

        override fun toString(): String = jsonName
    }

    public companion object
}

/*
 * Describes a domain key: its selector, domain, DNS check results and status flags. Only
 * dmarcStatus has a default (null). Every other property must be passed, including nullable ones
 * such as from and matchingWebsiteDomain.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonClass
import app.gateway.account.DomainStatus
import app.gateway.account.DomainFeatureState
import app.gateway.account.DomainKeyType

@JsonClass(generateAdapter = true)
data class DomainKey(
    val from: String?,
    val selector: String,
    val dnsChecks: List<DnsCheck>,
    val isEmailProviderDomain: Boolean,
    val domain: String,
    val isPassingDnsCheck: Boolean,
    val dmarcStatus: DomainStatus? = null,
    val status: DomainFeatureState,
    val type: DomainKeyType,
    val eligibleForCnameAccountSetup: Boolean?,
    val matchingWebsiteDomain: String?
){
    companion object
}

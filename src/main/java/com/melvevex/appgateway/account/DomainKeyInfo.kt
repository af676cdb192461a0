/*
 * A domain record without the selector, from or DNS checks of DomainKey. Only
 * isEmailProviderDomain, domain and status lack defaults; every other property defaults to null,
 * and DomainKeyInfoJsonAdapter relies on this.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonClass
import app.gateway.account.DomainStatus
import app.gateway.account.DomainFeatureState
import app.gateway.account.DomainKeyType

@JsonClass(generateAdapter = true)
data class DomainKeyInfo(
    val isEmailProviderDomain: Boolean,
    val domain: String,
    val isPassingDnsCheck: Boolean? = null,
    val dmarcStatus: DomainStatus? = null,
    val status: DomainFeatureState,
    val type: DomainKeyType? = null,
    val eligibleForCnameAccountSetup: Boolean? = null,
    val matchingWebsiteDomain: String? = null
){
    companion object
}

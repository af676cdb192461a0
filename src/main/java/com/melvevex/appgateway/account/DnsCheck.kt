/*
 * Holds one DNS check result: a required status plus optional expected, found and description
 * strings.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonClass
import app.gateway.account.DomainStatus

@JsonClass(generateAdapter = true)
data class DnsCheck(
    val status: DomainStatus,
    val expected: String?,
    val found: String?,
    val description: String?
){
    companion object
}

/*
 * Describes a named group of document packages, split into base, partner and account lists of
 * PackageCollection. Every property has a default, so absent JSON keys yield an empty name or
 * empty lists.
 */
package com.melvevex.appgateway.authoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocumentPackages(val name: String = "",
                            @Json(name = "base")
                            val baseTemplates: List<PackageCollection> = emptyList(),
                            @Json(name = "partners")
                            val partnerTemplates: List<PackageCollection> = emptyList(),
                            @Json(name = "accounts")
                            val accountTemplates: List<PackageCollection> = emptyList())
{
    companion object {
    }
}

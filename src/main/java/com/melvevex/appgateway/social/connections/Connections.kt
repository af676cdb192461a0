/*
 * Holds the possibly absent connections list that ConnectionsJsonAdapter reads and writes.
 */
package com.melvevex.appgateway.social.connections

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Connections (val connections: List<Connection>?) {
    companion object
}

/*
 * Holds a privilege's numeric id and name; Moshi generates its JSON adapter.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Privilege(

    val privilegeId: Long,

    val privilegeName: String
) {
    companion object
}

/*
 * Holds a user's identifier, names, language code, verification flag and AccountRole, with Moshi
 * generating the JSON adapter; only verified has a default, false.
 */
package com.melvevex.account

import app.account.AccountRole
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BasicUserInfo(
    val userUuid:String?,
    val firstName:String?,
    val lastName:String?,
    val verified: Boolean = false,
    val languageCode:String?,
    val role: AccountRole,
)

package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Contact counts of the account, by permission status (`GET v1/contacts-v4/contacts/counts`).
 */
@JsonClass(generateAdapter = true)
data class ContactsCount(
    val total: Int,
    val explicit: Int,
    val implicit: Int,
    val pending: Int,
    val unsubscribed: Int,
    @Json(name = "new_subscriber")
    val newSubscriber: Int,
)

/*
 * Holds one contact list as Moshi maps it from the JSON keys named in @Json. Every key is
 * optional: an absent key takes the default shown, so a missing created_at or updated_at becomes
 * the time the object is built.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ContactList(
    @Json(name = "name")
    val name: String = "",
    @Json(name = "sequence_id")
    val sequenceId: Int = 0,
    @Json(name = "dynamic_filtered_list")
    val dynamicFilteredList: Boolean = false,
    @Json(name = "favorite")
    val favorite: Boolean = false,
    @Json(name = "membership_count")
    val membershipCount: Int = 0,
    @Json(name = "contacts_count")
    val contactsCount: Int? = null,
    @Json(name = "email_membership_count")
    val emailMembershipCount: Int? = null,
    @Json(name = "sms_membership_count")
    val smsMembershipCount: Int? = null,
    @Json(name = "list_id")
    val id: String = "",
    @Json(name = "created_at")
    val createdAt: Date = Date(),
    @Json(name = "updated_at")
    val updatedAt: Date = Date()
) {
    /**
     * The empty companion gives ContactList.Companion as a target for extension functions.
     */
    companion object
}

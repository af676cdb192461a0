/*
 * Models a contact record, with nested phone number and street address entries, for JSON
 * conversion through Moshi. Moshi generates an adapter for each of the three annotated classes,
 * and the @Json names map snake_case keys onto the properties. When a contact is read, its phone
 * and address lists are decoded by their own generated adapters.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A field with a Kotlin default takes that default when its key is absent: createdAt and updatedAt
 * become the moment the object is built, and both source fields become "Account". Some lists
 * default to empty and others to null, so readers must check which.
 */
@JsonClass(generateAdapter = true)
data class Contact(
    @Json(name = "first_name") val firstName: String = "",
    @Json(name = "last_name") val lastName: String = "",
    @Json(name = "email_address") val emailAddress: EmailAddress?,
    @Json(name = "company_name") val companyName: String = "",
    @Json(name = "job_title") val jobTitle: String = "",
    @Json(name = "birthday_month") val birthdayMonth: Int? = null,
    @Json(name = "birthday_day") val birthdayDay: Int? = null,
    @Json(name = "anniversary") val anniversary: Date? = null,
    @Json(name = "create_source") val createSource: String = "Account",
    @Json(name = "update_source") val updateSource: String = "Account",
    @Json(name = "source_name") val source_name: String = "",
    @Json(name = "source_details") val source_details: String = "",
    @Json(name = "contact_id") val contactId: String = "",
    @Json(name = "created_at") val createdAt: Date = Date(),
    @Json(name = "updated_at") val updatedAt: Date = Date(),
    @Json(name = "deleted_at") val deletedAt: Date? = null,
    @Json(name = "street_addresses") val streetAddresses: List<StreetAddress> = emptyList(),
    @Json(name = "custom_fields") val customFields: List<ContactCustomField>? = null,
    val notes: List<Note>? = null,
    @Json(name = "list_memberships")val listMemberships: List<String>? = null,
    val taggings: List<String>? = null,
    @Json(name = "phone_numbers") val phoneNumbers: List<PhoneNumber> = emptyList(),
    @Json(name = "sms_channel") val smsChannel: SmsChannel? = null
) {

    // phoneNumberId has no default but may be null, so an entry can be built without an id; kind
    // falls back to PhoneType.OTHER.
    @JsonClass(generateAdapter = true)
    data class PhoneNumber(
        @Json(name = "phone_number_id") val phoneNumberId: String?,
        @Json(name = "phone_number") val phoneNumber: String,
        val kind: PhoneType = PhoneType.OTHER,
        @Json(name = "created_at") val createdAt: Date = Date(),
        @Json(name = "updated_at") val updatedAt: Date = Date()
    ) {
        /**
         * The empty companion gives extension functions a receiver, so they can be called as
         * PhoneNumber.something.
         */
        companion object
    }

    // Every text part defaults to an empty string, so a partial address still decodes; kind falls
    // back to StreetAddressType.OTHER.
    @JsonClass(generateAdapter = true)
    data class StreetAddress(
        @Json(name = "street_address_id") val streetAddressId: String?,
        val kind: StreetAddressType = StreetAddressType.OTHER,
        val street: String = "",
        val city: String = "",
        val state: String = "",
        @Json(name = "postal_code") val postalCode: String = "",
        val country: String = "",
        @Json(name = "created_at") val createdAt: Date = Date(),
        @Json(name = "updated_at") val updatedAt: Date = Date()
    ) {
        /**
         * The empty companion lets extension functions be declared on StreetAddress itself.
         */
        companion object
    }

    // The empty companion lets extension functions be declared on Contact itself.
    companion object
}

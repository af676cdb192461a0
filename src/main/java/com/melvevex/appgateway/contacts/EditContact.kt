/*
 * Defines the Moshi-serialised contact edit payload, mapping snake_case JSON keys onto Kotlin
 * properties, with nested phone number and street address records. Generated adapters use the
 * Kotlin defaults when a key is absent, while an explicit JSON null for a non-null property fails
 * parsing. Date fields rely on whatever Date adapter the Moshi instance supplies.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Default timestamps are taken at construction, so a payload without created_at or updated_at gets
 * the moment it was parsed; both source fields fall back to "Account".
 */
@JsonClass(generateAdapter = true)
data class EditContact(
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
    @Json(name = "street_addresses") val streetAddresses: List<StreetAddress> = listOf(),
    @Json(name = "custom_fields") val customFields: List<ContactCustomField>? = null,
    val notes: List<Note>? = null,
    @Json(name = "list_memberships") val listMemberships: List<String>? = null,
    val taggings: List<String>? = null,
    @Json(name = "phone_numbers") val phoneNumbers: List<PhoneNumber> = listOf()
) {
    /**
     * Only phone_number must be present; an absent kind becomes OTHER.
     */
    @JsonClass(generateAdapter = true)
    data class PhoneNumber(
        @Json(name = "phone_number_id") val phoneNumberId: String?,
        @Json(name = "phone_number") val phoneNumber: String,
        val kind: PhoneType = PhoneType.OTHER,
        @Json(name = "created_at") val createdAt: Date = Date(),
        @Json(name = "updated_at") val updatedAt: Date = Date(),
    ) {
        /**
         * An empty companion lets extension functions be declared on this type itself.
         */
        companion object
    }

    /**
     * Every text field defaults to an empty string, so a partial address still parses.
     */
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
        @Json(name = "updated_at") val updatedAt: Date = Date(),
    ) {
        companion object
    }

    /**
     * This companion is also empty and serves only as a target for extensions.
     */
    companion object
}

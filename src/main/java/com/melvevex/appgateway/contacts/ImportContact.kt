/*
 * Holds one contact record for import as a Moshi-mapped data class, mapping snake_case JSON keys
 * to camelCase properties through the @Json names. Every property except email has a default, so a
 * JSON object may leave out any other key.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi builds this adapter at compile time. A missing or null email, or an explicit null for
 * anniversary, makes it throw JsonDataException because both are non-null, while an absent
 * anniversary becomes an empty string. Address parts come in unprefixed, home, work and other
 * variants, and customFields is a single string, so a JSON object there fails to parse.
 */
@JsonClass(generateAdapter = true)
data class ImportContact(
    val email: String,
    @Json(name = "first_name")
    val firstName: String? = null,
    @Json(name = "last_name")
    val lastName: String? = null,
    val anniversary: String = "",
    @Json(name = "birthday_day")
    val birthdayDay: Long? = null,
    @Json(name = "birthday_month")
    val birthdayMonth: Long? = null,
    @Json(name = "company_name")
    val companyName: String? = null,
    @Json(name = "job_title")
    val jobTitle: String? = null,
    val phone: String? = null,
    @Json(name = "home_phone")
    val homePhone: String? = null,
    @Json(name = "work_phone")
    val workPhone: String? = null,
    @Json(name = "mobile_phone")
    val mobilePhone: String? = null,
    @Json(name = "other_phone")
    val otherPhone: String? = null,
    val street: String? = null,
    @Json(name = "home_street")
    val homeStreet: String? = null,
    @Json(name = "work_street")
    val workStreet: String? = null,
    @Json(name = "other_street")
    val otherStreet: String? = null,
    val street2: String? = null,
    @Json(name = "home_street2")
    val homeStreet2: String? = null,
    @Json(name = "work_street2")
    val workStreet2: String? = null,
    @Json(name = "other_street2")
    val otherStreet2: String? = null,
    val city: String? = null,
    @Json(name = "home_city")
    val homeCity: String? = null,
    @Json(name = "work_city")
    val workCity: String? = null,
    @Json(name = "other_city")
    val otherCity: String? = null,
    val state: String? = null,
    @Json(name = "home_state")
    val homeState: String? = null,
    @Json(name = "work_state")
    val workState: String? = null,
    @Json(name = "other_state")
    val otherState: String? = null,
    val zip: String? = null,
    @Json(name = "home_zip")
    val homeZip: String? = null,
    @Json(name = "work_zip")
    val workZip: String? = null,
    @Json(name = "other_zip")
    val otherZip: String? = null,
    val country: String? = null,
    @Json(name = "home_country")
    val homeCountry: String? = null,
    @Json(name = "work_country")
    val workCountry: String? = null,
    @Json(name = "other_country")
    val otherCountry: String? = null,
    @Json(name = "custom_fields")
    val customFields: String? = null
) {
    // The empty companion lets extension functions be declared on ImportContact.Companion and
    // called as ImportContact.name(...).
    companion object
}

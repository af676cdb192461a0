/*
 * Holds the signup request body that Moshi turns into JSON through a generated adapter, with each
 * property's @Json name giving its key, so keys mix snake_case and camelCase. Optional fields
 * default to null and are left out of the output unless the writer serializes nulls, while
 * oauth2_token_provided is sent as true unless the caller passes false.
 */
package com.melvevex.appconnect.signup

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * POJO for signup request payload
 */
@JsonClass(generateAdapter = true)
internal data class SignupRequest(
    @Json(name = "uuid") val uuid: String? = null,
    @Json(name = "username") val username: String,
    @Json(name = "organization_name") val organizationName: String,
    @Json(name = "first_name") val firstName: String,
    @Json(name = "last_name") val lastName: String,
    @Json(name = "email") val email: String,
    @Json(name = "phone") val phone: String,
    @Json(name ="state_code") val stateCode: String? = null,
    @Json(name = "password") val password: String,
    @Json(name = "country_code") val countryCode: String,
    @Json(name = "oauth2_token_provided") val isTokenProvided: Boolean = true,
    @Json(name = "so_props") val soProps: Map<String, String>? = null,
    @Json(name = "messageData") val messageData: Map<String, String>? = null,
    @Json(name = "recaptchaToken") val recaptchaToken: String,
    @Json(name = "recaptchaSiteKey") val recaptchaSiteKey: String,
    @Json(name = "recaptchaAction") val recaptchaAction: String,
    @Json(name = "recaptchaUserAgent") val recaptchaUserAgent: String? = null,
    @Json(name = "billingLocale") val billingLocale:String? = null
) {
    /**
     * Has no members; it exists so that companion extension functions can be declared on
     * SignupRequest.
     */
    companion object
}

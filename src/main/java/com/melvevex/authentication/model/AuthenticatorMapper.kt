/*
 * Converts an IDX SDK authenticator into the app's Authenticator by mapping SDK kinds and method
 * names onto the app's own enums and merging property traits into one map. A value that matches
 * nothing becomes UNKNOWN, so the conversion does not fail.
 */
package com.melvevex.authentication.model

import com.melvevex.authentication.model.Authenticator.AuthenticatorType
import com.melvevex.authentication.model.Authenticator.MethodType
import com.okta.idx.kotlin.dto.IdxAuthenticator
import com.okta.idx.kotlin.dto.IdxProperties

fun IdxAuthenticator.toAuthenticator(): Authenticator {
    // Properties from all IdxProperties traits are merged; when a key repeats, the later trait's
    // value wins, and with no such trait the map is empty, not null.
    return Authenticator(
        id = id,
        key = key,
        displayName = displayName,
        type = when (type) {
            // Only EMAIL, PHONE and APP have counterparts; every other kind maps to UNKNOWN.
            IdxAuthenticator.Kind.EMAIL -> AuthenticatorType.EMAIL
            IdxAuthenticator.Kind.PHONE -> AuthenticatorType.PHONE
            IdxAuthenticator.Kind.APP -> AuthenticatorType.APP
            else -> AuthenticatorType.UNKNOWN
        },
        methods = methods?.map {
            // Names are compared in lowercase, so "SMS" and "sms" both give SMS.
            val lowerName = it.name.lowercase()
            when (lowerName) {
                "sms" -> MethodType.SMS
                "voice" -> MethodType.VOICE
                "push" -> MethodType.PUSH
                "totp" -> MethodType.TOTP
                "otp" -> MethodType.OTP
                "email" -> MethodType.EMAIL
                "unknown" -> {
                    // type and key here are the authenticator's own, so an APP authenticator keyed
                    // "google_otp" turns an "unknown" method into OTP; any other kind or key
                    // leaves it UNKNOWN.
                    if (type == IdxAuthenticator.Kind.APP &&
                        key == "google_otp"
                    ) {
                        MethodType.OTP
                    } else {
                        MethodType.UNKNOWN
                    }
                }

                else -> MethodType.UNKNOWN
            }
        } ?: emptyList(),
        properties = traits.filterIsInstance<IdxProperties>()
            .flatMap { it.properties.entries }
            .associate { it.key to it.value }
    )
}

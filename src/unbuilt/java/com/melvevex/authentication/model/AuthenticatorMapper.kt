package com.melvevex.authentication.model

import com.melvevex.authentication.model.Authenticator.AuthenticatorType
import com.melvevex.authentication.model.Authenticator.MethodType
import idx.IdxAuthenticator
import idx.IdxProperties

fun IdxAuthenticator.toAuthenticator(): Authenticator {
    // All IdxProperties traits merge into one map, where a later duplicate key wins; with no such
    // traits the map is empty, never null.
    return Authenticator(
        id = id,
        key = key,
        displayName = displayName,
        type = when (type) {
            IdxAuthenticator.Type.EMAIL -> AuthenticatorType.EMAIL
            IdxAuthenticator.Type.PHONE -> AuthenticatorType.PHONE
            IdxAuthenticator.Type.APP -> AuthenticatorType.APP
            else -> AuthenticatorType.UNKNOWN
        },
        methods = methods?.map {
            // Lowercasing makes the match case-insensitive.
            val lowerName = it.name.lowercase()
            when (lowerName) {
                "sms" -> MethodType.SMS
                "voice" -> MethodType.VOICE
                "push" -> MethodType.PUSH
                "totp" -> MethodType.TOTP
                "otp" -> MethodType.OTP
                "email" -> MethodType.EMAIL
                "unknown" -> {
                    // An APP authenticator keyed "google_otp" that reports an "unknown" method is
                    // treated as OTP.
                    if (type == IdxAuthenticator.Type.APP &&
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

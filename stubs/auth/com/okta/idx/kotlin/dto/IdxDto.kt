// Stand-in for the Okta IDX Kotlin SDK response model (`com.okta.idx.kotlin.dto`), which is not served.
// Only the members the app's remediation handlers read and write.
package com.okta.idx.kotlin.dto

class IdxMessage(val type: Severity, val localizationKey: String?, val message: String) {
    enum class Severity { ERROR, INFO, UNKNOWN }
}

interface IdxCapability

/** An authenticator's profile values (e.g. "email", "phoneNumber", "deviceName"). */
class IdxProperties(val properties: Map<String, String>)

class IdxNumberChallengeCapability(val correctAnswer: String) : IdxCapability

class IdxAuthenticator(
    val id: String?,
    val displayName: String?,
    val type: Kind,
    val key: String?,
    val methods: List<Method>?,
    val capabilities: List<IdxCapability> = emptyList(),
    val traits: List<Any> = emptyList(),
) {
    enum class Kind { UNKNOWN, APP, EMAIL, PHONE, PASSWORD }
    enum class Method { UNKNOWN, SMS, VOICE, EMAIL, PUSH, TOTP, OTP }
}

class IdxAuthenticatorCollection(authenticators: List<IdxAuthenticator>) : List<IdxAuthenticator> by authenticators {
    val current: IdxAuthenticator? get() = firstOrNull()
}

class IdxRemediation(
    val type: Type,
    val name: String,
    val form: Form,
    val authenticators: IdxAuthenticatorCollection = IdxAuthenticatorCollection(emptyList()),
) {
    enum class Type {
        UNKNOWN, IDENTIFY, SELECT_AUTHENTICATOR_AUTHENTICATE, SELECT_AUTHENTICATOR_ENROLL,
        CHALLENGE_AUTHENTICATOR, CHALLENGE_POLL, CANCEL, ISSUE,
    }

    class Form(val fields: List<Field>) {
        /** Finds a field by its dotted name ("credentials.passcode") among the fields and their sub-forms. */
        operator fun get(name: String): Field? {
            val head = name.substringBefore('.')
            val field = fields.firstOrNull { it.name == head } ?: return null
            return if (head == name) field else field.form?.get(name.substringAfter('.'))
        }

        class Field(
            val name: String?,
            val isRequired: Boolean = false,
            val isMutable: Boolean = true,
            val options: List<Field>? = null,
            val form: Form? = null,
            val authenticator: IdxAuthenticator? = null,
            val messages: List<IdxMessage> = emptyList(),
            var value: Any? = null,
        ) {
            var selectedOption: Field? = null
        }
    }
}

class IdxResponse(
    val remediations: List<IdxRemediation>,
    val messages: List<IdxMessage> = emptyList(),
    val isLoginSuccessful: Boolean = false,
) {
    /** The remediation of the given type, as the SDK's remediation collection returns it. */
    fun remediation(type: IdxRemediation.Type): IdxRemediation? = remediations.firstOrNull { it.type == type }
}

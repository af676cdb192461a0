/*
 * Carries an authenticator's id, key, display name, kind, method list and optional string
 * properties as a value that can be both serialized and sent through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must use the same field order: three strings, the
 * type name, a count and that many method names, then a 0/1 null flag followed by a count and
 * key/value pairs. Enums travel by name, so renaming a constant breaks reading parcels written
 * under the old name.
 */
package com.melvevex.authentication.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Only a light weight Parcelable wrapper around IdxAuthenticator.
 */

@Keep
@Serializable
data class Authenticator(
    val id: String? = null,
    val key: String? = null,
    val displayName: String? = null,
    val type: AuthenticatorType,
    val methods: List<MethodType>,
    val properties: Map<String, String>? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(key)
        dest.writeString(displayName)
        dest.writeString(type.name)
        dest.writeInt(methods.size)
        methods.forEach { dest.writeString(it.name) }

        // The flag keeps a null map apart from an empty one: an empty map writes 1 then 0 and is
        // read back as an empty map, not null.
        if (properties == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(properties.size)
            properties.forEach {
                dest.writeString(it.key)
                dest.writeString(it.value)
            }
        }
    }

    /**
     * These getters read fixed property keys and return null when properties is null or lacks the
     * key.
     */
    val deviceName: String?
        get() = properties?.get("deviceName")

    val email: String?
        get() = properties?.get("email")

    val phoneNumber: String?
        get() = properties?.get("phoneNumber")

    @Keep
    enum class AuthenticatorType { EMAIL, PHONE, APP, UNKNOWN }

    @Keep
    enum class MethodType { SMS, VOICE, PUSH, TOTP, OTP, EMAIL, UNKNOWN }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Authenticator> {
            // valueOf throws IllegalArgumentException for a name no constant matches, and !!
            // throws if a null string was written where a name is expected.
            override fun createFromParcel(parcel: Parcel) = Authenticator(
                id = parcel.readString(),
                key = parcel.readString(),
                displayName = parcel.readString(),
                type = AuthenticatorType.valueOf(parcel.readString()!!),
                methods = List(parcel.readInt()) { MethodType.valueOf(parcel.readString()!!) },
                properties = if (parcel.readInt() == 0) null else LinkedHashMap<String, String>().apply {
                    // LinkedHashMap keeps the pairs in the order they were written.
                    repeat(parcel.readInt()) {
                        put(
                            parcel.readString()!!,
                            parcel.readString()!!
                        )
                    }
                }
            )

            override fun newArray(size: Int): Array<Authenticator?> = arrayOfNulls(size)
        }
    }
}

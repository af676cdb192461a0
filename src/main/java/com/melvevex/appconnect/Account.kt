/*
 * Holds a user account registration (username, environment and a social-login flag), which can be
 * written as JSON and passed in a Parcel. Two accounts are equal when their lowercased, trimmed
 * usernames match and their account keys match. The hash uses only the account key, so equal
 * accounts always hash the same.
 */
package com.melvevex.appconnect

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import hashing.HashBuilder
import java.util.Locale

/**
 * Represent a user account registration
 *
 * @param username Username
 * @param environment Environment (e.g. public)
 * @param socialLogin True if this account uses social login to authenticate
 */
@JsonClass(generateAdapter = true)
class Account(
    @Json(name = "username") val username: String,
    @Json(name = "environment") val environment: String? = null,
    @Json(name = "social_login") val socialLogin: Boolean = false,
) : Parcelable {

    fun getNormalizedEnvironment(): String? {
        return environment?.lowercase(Locale.ROOT)?.trim()
    }

    fun getNormalizedUsername(): String {
        return username.lowercase(Locale.ROOT).trim()
    }

    fun isPublicEnvironment(): Boolean {
        val env: String? = environment
        // A null, blank or "public"-prefixed environment (case ignored) counts as public; for
        // example, "Public-EU" is public.
        return env == null || env.isBlank() || env.startsWith("public", true)
    }

    /**
     * For example, username " User1 " with environment "Staging" gives "user1_staging"; with a
     * public environment the key is just "user1".
     */
    fun getAccountKey(): String {
        return if (isPublicEnvironment()) {
            getNormalizedUsername()
        } else {
            "${getNormalizedUsername()}_${getNormalizedEnvironment()}"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Account) return false
        return getNormalizedUsername() == other.getNormalizedUsername() &&
            getAccountKey() == other.getAccountKey()
    }

    override fun hashCode(): Int {
        return HashBuilder().append(getAccountKey()).hashCode()
    }

    override fun toString(): String {
        val out = StringBuilder()
        // The environment prefix is left out when it is null or blank, giving just "User: name".
        if (!getNormalizedEnvironment().isNullOrBlank()) {
            out.append("Env: ")
                .append(getNormalizedEnvironment()).append(" ")
        }
        out.append("User: ")
            .append(getNormalizedUsername())
        return out.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written in the same order createFromParcel reads them; changing one order
        // without the other mixes up the values.
        dest.writeString(username)
        dest.writeString(environment)
        dest.writeInt(if (socialLogin) 1 else 0)
    }

    class AccountCreator : Parcelable.Creator<Account> {
        override fun createFromParcel(parcel: Parcel): Account {
            // The username is read non-null, which relies on writeToParcel having always written a
            // non-null username.
            return Account(
                username = parcel.readString()!!,
                environment = parcel.readString(),
                socialLogin = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Account?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Account> = AccountCreator()
    }
}

/*
 * Holds a country's display name, code, dial code and flag, and builds instances from the
 * CountryCode enum, falling back to the United States when a lookup finds no match.
 */
package signup

import android.os.Parcelable
import app.compose.CountryCode
import app.compose.countryDisplayName
import app.compose.countryFlagEmoji
import kotlinx.parcelize.Parcelize

@Parcelize
data class CountryDialCode(val name: String, val code: String, val dialCode: String, private val flag: String) : Parcelable {
    /**
     * Shows the flag, a space, then the dial code behind a plus sign, so a dialCode of "44" reads
     * as the flag followed by "+44".
     */
    override fun toString(): String {
        return "${flag} +${dialCode}"
    }

    companion object {
        fun defaultUs(): CountryDialCode {
            val us = CountryCode.US
            return CountryDialCode(
                name = us.countryDisplayName(),
                code = "US",
                dialCode = us.dialCode,
                flag = us.countryFlagEmoji()
            )
        }

        fun fromCountryCode(countryCode: String): CountryDialCode {
            // The match against enum names ignores case, so "gb" and "GB" give the same entry;
            // unknown input falls back to defaultUs.
            return CountryCode.entries.firstOrNull {
                it.name.equals(countryCode, ignoreCase = true)
            }?.let { country ->
                CountryDialCode(
                    name = country.countryDisplayName(),
                    code = country.name,
                    dialCode = country.dialCode,
                    flag = country.countryFlagEmoji()
                )
            } ?: defaultUs()
        }
    }
}

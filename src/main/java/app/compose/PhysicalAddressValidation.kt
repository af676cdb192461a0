/*
 * Decides whether a postal address is complete, with stricter state and postal code rules for the
 * United States and Canada, whose country codes match in any letter case.
 */
package app.compose

import app.resources.isCanadianPostalCode
import app.resources.isUsZipCode
import com.melvevex.account.PhysicalAddress

// Validation and utility functions of PhysicalAddressEditor
internal fun isPostalCodeValid(address: PhysicalAddress): Boolean {
    // A US address needs a ZIP code format, a Canadian one its postal code format, and any other
    // country just a non-blank value; a null code fails every branch.
    val postalCode = address.postalCode
    return when {
        "US".equals(address.countryCode, ignoreCase = true) -> {
            postalCode != null && postalCode.isUsZipCode()
        }
        "CA".equals(address.countryCode, ignoreCase = true) -> {
            postalCode != null && postalCode.isCanadianPostalCode()
        }
        else -> postalCode != null && postalCode.isNotBlank()
    }
}

internal fun isStateValid(address: PhysicalAddress): Boolean {
    // Only US and Canadian states are looked up, case-insensitively, so "on" matches ON; blank
    // codes fail first, so NONE's empty code never counts.
    return when {
        "US".equals(address.countryCode, ignoreCase = true) ->
            !address.stateCode.isNullOrBlank() &&
                UsState.entries.any { it.code.equals(address.stateCode, ignoreCase = true) }
        "CA".equals(address.countryCode, ignoreCase = true) ->
            !address.stateCode.isNullOrBlank() &&
                CanadianProvince.entries.any { it.code.equals(address.stateCode, ignoreCase = true) }
        else -> true // non-US/Canada addresses don't need state validation
    }
}

internal fun isAddressLine1Valid(address: PhysicalAddress): Boolean {
    return !address.addressLine1.isNullOrBlank()
}

internal fun isCityValid(address: PhysicalAddress): Boolean {
    return address.city.isNotBlank()
}

internal fun isCountryValid(address: PhysicalAddress): Boolean {
    return !address.countryCode.isNullOrBlank()
}

internal fun isUsOrCanada(address: PhysicalAddress): Boolean {
    return "US".equals(address.countryCode, ignoreCase = true) ||
        "CA".equals(address.countryCode, ignoreCase = true)
}

fun isPhysicalAddressValid(address: PhysicalAddress): Boolean = isAddressValid(address)

private fun isAddressValid(address: PhysicalAddress): Boolean {
    // All five checks must pass; && stops at the first false, so a missing country returns before
    // any other rule runs.
    return isCountryValid(address) &&
        isStateValid(address) &&
        isAddressLine1Valid(address) &&
        isPostalCodeValid(address) &&
        isCityValid(address)
}

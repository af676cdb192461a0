package signup

import app.design.PhoneNumberFormat
import com.melvevex.toolkit.R

/**
 * Validates the input based on the following criteria:
 * 1. Checks if the input is blank. If it is, returns `SignupError.ErrorMessage(R.string.signup_empty_field_error_message)`.
 * 2. Checks if the length of the input is greater than 80 characters. If it is, returns `SignupError.MaxLengthError`.
 * 3. Returns null if the input passes both validation checks.
 */

fun String.validateFieldInput(): SignupViewModel.SignupError? {
    return when {
        // Blank is checked first, so a whitespace-only string of any length gets the empty-field
        // error, never the length error.
        this.isBlank() -> SignupViewModel.SignupError.ErrorMessage(R.string.signup_empty_field_error_message)
        // Counts UTF-16 chars: 80 passes, 81 fails.
        this.length > 80 -> SignupViewModel.SignupError.MaxLengthError
        else -> null
    }
}

val SignupUserDetails.toSocialProvider
    get(): SignupViewModel.SignupType {
        // The match is case-sensitive. Any other value, such as "Google", falls back to Email.
        return if (provider == "google") {
            SignupViewModel.SignupType.Google
        } else if (provider == "apple") {
            SignupViewModel.SignupType.Apple
        } else {
            SignupViewModel.SignupType.Email
        }
    }

val CountryDialCode.isUnitedStates: Boolean
    get() = code == "US"

val CountryDialCode.isCanada: Boolean
    get() = code == "CA"

val CountryDialCode.isNewZealand: Boolean
    get() = code == "NZ"

val CountryDialCode.isAustralia: Boolean
    get() = code == "AU"

val CountryDialCode.isUnitedKingdom: Boolean
    get() = code == "GB"

val CountryDialCode.toPhoneRegion: PhoneNumberFormat
    get() = when {
        // Both countries share one dialing format.
        isUnitedStates || isCanada -> PhoneNumberFormat.NorthAmericanNumberingPlan
        isNewZealand -> PhoneNumberFormat.NewZealand
        isAustralia -> PhoneNumberFormat.Australia
        isUnitedKingdom -> PhoneNumberFormat.UK
        else -> PhoneNumberFormat.None
    }

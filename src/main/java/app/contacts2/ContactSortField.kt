package app.contacts2

import com.squareup.moshi.Json

/**
 * Enum class representing the different fields that can be used to sort contacts.
 *
 * Each entry maps to a specific server-side qualified field name.
 */
enum class ContactSortField {
    /**
     * Each ascending field is followed by its descending variant, whose name adds a ".desc"
     * suffix.
     */
    @Json(name = "contacts.first_name")
    FIRST_NAME,

    @Json(name = "contacts.first_name.desc")
    FIRST_NAME_DESC,

    @Json(name = "contacts.last_name")
    LAST_NAME,

    @Json(name = "contacts.last_name.desc")
    LAST_NAME_DESC,

    @Json(name = "contacts.created_at")
    CREATED_AT,

    @Json(name = "contacts.created_at.desc")
    CREATED_AT_DESC,

    @Json(name = "contacts.updated_at")
    UPDATED_AT,

    @Json(name = "contacts.updated_at.desc")
    UPDATED_AT_DESC,

    @Json(name = "email_addresses.address")
    EMAIL_ADDRESS,

    @Json(name = "email_addresses.address.desc")
    EMAIL_ADDRESS_DESC,

    @Json(name = "contacts.company_name")
    COMPANY_NAME,

    @Json(name = "contacts.company_name.desc")
    COMPANY_NAME_DESC;

    companion object {

        /**
         * Parses a string representation of a sort field into a [ContactSortField] enum value.
         *
         * This method uses [ContactSortField.valueOf] to convert the provided string into a
         * corresponding [ContactSortField]. If the string does not match any defined enum constant,
         * it defaults to [ContactSortField.LAST_NAME].
         *
         * It handles existing enums, as well as legacy strings.
         *
         * @param s The string representation of the sort field to parse.
         * @return The corresponding [ContactSortField] enum value, or
         *          [ContactSortField.LAST_NAME] if the string does not match any enum constant.
         */
        fun parse(s: String?): ContactSortField {
            // Return lastname by default
            if (s == null) return LAST_NAME

            // Stored values are matched by constant name, not by the annotation name, so renaming
            // a constant changes which saved strings still parse.
            try {
                // The match is case-sensitive: "last_name" fails here, misses the legacy names
                // too, and ends as LAST_NAME.
                return ContactSortField.valueOf(s)
            } catch (e: IllegalArgumentException) {
                // Handle legacy sorts.

                return when (s) {
                    "FirstName" -> FIRST_NAME
                    "LastName" -> LAST_NAME
                    "EmailAddress" -> EMAIL_ADDRESS
                    "CompanyName" -> COMPANY_NAME
                    "DateAdded" -> CREATED_AT_DESC
                    // Handle not supported sorts.
                    else -> LAST_NAME
                }
            }
        }
    }
}

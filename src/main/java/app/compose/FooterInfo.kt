package app.compose

import com.melvevex.account.AccountInfo
import com.melvevex.account.PhysicalAddress

/**
 * Needed information for the footer block.
 */
data class FooterInfo(val organizationName: String, val physicalAddress: PhysicalAddress) {
    /**
     * Returns string representations of the needed fields of the physical address
     */
    fun formatAddress(): String {
        // The trailing trim drops the leading space when the city is blank. For example, an empty
        // city with state code "XX" and no postal code yields "XX".
        return buildString {
            append(physicalAddress.city.trim())
            physicalAddress.stateCode?.let { append(" $it") }
            physicalAddress.postalCode?.let { append(" $it") }
        }.trim()
    }

    /** True when there is a non-blank organization name and a valid address. */
    val isComplete: Boolean get() = organizationName.isNotBlank() && isPhysicalAddressValid(physicalAddress)

    companion object {
        /**
         * Infer a footer info based on account info.
         *
         * A missing organization name becomes empty.  Without an address on the account, a blank
         * address is used with its state and country filled in from the account's codes where
         * they match a known entry.
         *
         * @param info The account information from which to derive data.
         * @return The inferred footer info
         */
        fun fromAccountInfo(info: AccountInfo?): FooterInfo {
            // A null account yields an empty name, so isComplete is false.
            val organizationName = info?.organizationName.orEmpty()
            // The let binds only to the blank default address, so an account address is used
            // unchanged. Codes match case-insensitively, and an unmatched code leaves that field
            // null.
            val physicalAddress = info?.physicalAddress ?: PhysicalAddress(city = "", addressLine1 = "").let {
                if (it.stateName.isNullOrBlank()) {
                    it.copy(
                        stateCode = UsState.entries.find { state -> state.code.lowercase() == info?.stateCode?.lowercase() }?.code,
                        countryCode = CountryCode.entries.find { code -> code.name.lowercase() == info?.countryCode?.lowercase() }?.name
                    )
                } else it
            }
            return FooterInfo(organizationName, physicalAddress)
        }
    }
}

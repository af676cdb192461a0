/*
 * Converts a footer's address into the gateway PhysicalAddress, choosing the state field by
 * country and dropping blank optional values.
 */
package app.service

import app.compose.FooterInfo
import com.melvevex.appgateway.account.PhysicalAddress
import java.util.Locale

object PhysicalAddressMapper {
    fun toPhysicalAddress(footerInfo: FooterInfo): PhysicalAddress = let {
        val address = footerInfo.physicalAddress
        val localCountryCode = address.countryCode?.lowercase(Locale.ROOT)
        // The country code is compared lowercased, so "US" and "us" both match. For us or ca only
        // stateCode is sent; any other country, or a null code, sends only stateName. Blank
        // address lines two and three and a blank postal code become null.
        PhysicalAddress(
            addressLine1 = address.addressLine1,
            stateCode = address.stateCode.takeIf { localCountryCode == "us" || localCountryCode == "ca" },
            stateName = address.stateName.takeIf { localCountryCode != "us" && localCountryCode != "ca" },
            countryCode = address.countryCode,
            addressLine2 = address.addressLine2.takeUnless { it.isNullOrBlank() },
            city = address.city,
            postalCode = address.postalCode.takeUnless { it.isNullOrBlank() },
            addressLine3 = address.addressLine3.takeUnless { it.isNullOrBlank() }
        )
    }
}

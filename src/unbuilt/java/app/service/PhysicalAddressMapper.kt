package app.service

import app.compose.FooterInfo
import com.melvevex.appgateway.account.PhysicalAddress
import java.util.Locale

object PhysicalAddressMapper {
    fun toPhysicalAddress(footerInfo: FooterInfo): PhysicalAddress = let {
        val address = footerInfo.physicalAddress
        // Country matching ignores case. "US" or "ca" send only stateCode; any other country, or a
        // null code, sends only stateName.
        val localCountryCode = address.countryCode?.lowercase(Locale.ROOT)
        // Blank optional fields are sent as null rather than as empty strings.
        PhysicalAddress(
            address.addressLine1,
            address.stateCode.takeIf { localCountryCode == "us" || localCountryCode == "ca" },
            address.stateName.takeIf { localCountryCode != "us" && localCountryCode != "ca" },
            address.countryCode,
            address.addressLine2.takeUnless { it.isNullOrBlank() },
            address.city.takeUnless { it.isNullOrBlank() },
            address.postalCode.takeUnless { it.isNullOrBlank() },
            address.addressLine3.takeUnless { it.isNullOrBlank() }
        )
    }
}

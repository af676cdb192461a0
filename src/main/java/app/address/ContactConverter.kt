/*
 * Flattens an EditableContact into the ImportContact shape. The lists of street addresses and
 * phone numbers are collapsed into fixed home, work and other fields (phones also get mobile) by
 * taking the first entry of each kind. A null list or a missing kind leaves the matching fields
 * null, but a null anniversary becomes an empty string.
 */
package app.address

import com.melvevex.appgateway.contacts.ImportContact
import java.text.SimpleDateFormat

fun EditableContact.toImportContact() : ImportContact {
    // If several addresses share a kind, find keeps only the first and the rest are dropped; the
    // phone lookups below behave the same way.
    val homeAddress = streetAddresses?.find { it.kind ==  AddressType.Home }
    val workAddress = streetAddresses?.find { it.kind ==  AddressType.Work }
    val otherAddress = streetAddresses?.find { it.kind == AddressType.Other }

    // The anniversary is formatted as text with the pattern yyyy-MM-dd in the default time zone.
    // The birthday day and month are passed through as Longs without any checks.
    return ImportContact(
            email = emailAddress.address, // required
            firstName = firstName, // optional
            lastName = lastName, // optional
            anniversary = anniversary?.let{ SimpleDateFormat("yyyy-MM-dd").format(anniversary) } ?: "",
            birthdayDay = birthdayDay,
            birthdayMonth = birthdayMonth,
            jobTitle = jobTitle,
            homePhone = phoneNumbers?.find { it.kind == PhoneType2.Home }?.phoneNumber,
            workPhone = phoneNumbers?.find { it.kind == PhoneType2.Work }?.phoneNumber,
            mobilePhone = phoneNumbers?.find { it.kind == PhoneType2.Mobile }?.phoneNumber,
            otherPhone = phoneNumbers?.find { it.kind == PhoneType2.Other }?.phoneNumber,
            homeStreet = homeAddress?.firstStreetLine,
            workStreet = workAddress?.firstStreetLine,
            otherStreet = otherAddress?.firstStreetLine,
            homeStreet2 = homeAddress?.secondStreetLine,
            workStreet2 = workAddress?.secondStreetLine,
            otherStreet2 = otherAddress?.secondStreetLine,
            workCity = workAddress?.city,
            homeCity = homeAddress?.city,
            workState = workAddress?.state,
            otherCity = otherAddress?.city,
            homeState = homeAddress?.state,
            otherState = otherAddress?.state,
            homeZip = homeAddress?.postalCode,
            workZip = workAddress?.postalCode,
            otherZip = otherAddress?.postalCode,
            workCountry = workAddress?.country,
            homeCountry = homeAddress?.country,
            otherCountry = otherAddress?.country
    )
}

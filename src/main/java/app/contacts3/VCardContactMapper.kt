/*
 * Converts a parsed vCard into ContactDetails using the given and family names, the first email,
 * and up to three phone numbers and three street addresses. Phone and address type parameters are
 * mapped to the app's own kinds. Every timestamp is the time of conversion, and the email is
 * stored with implicit permission.
 */
package app.contacts3

import app.address.ContactDetails
import app.address.ContactListDetails
import app.address.EmailAddress2
import app.address.ContactStatus
import app.address.PhoneNumber
import app.address.PhoneType2
import app.address.StreetAddress
import app.address.AddressType as StreetAddressType
import app.contacts2.ClientApp
import ezvcard.VCard
import ezvcard.parameter.AddressType
import ezvcard.parameter.TelephoneType
import java.util.Date

/**
 * id defaults to an empty string and contactListIds to null. listSelected ends up as sourceName,
 * and the sourceName parameter ends up as createSource.
 */
fun VCard.toContactDetails(listSelected: String?, sourceName: String = ClientApp.TOOLKIT_APP.label, id:String="", contactListIds: List<String>?=null): ContactDetails
{
    val firstName = structuredName?.given
    val lastName = structuredName?.family
    // The email address is the card's first email.
    val email = emails?.firstOrNull()?.value
    // All numbers are mapped first, then take(3) keeps the first three in card order. A null list
    // from the card stays null.
    val phoneNumbers = telephoneNumbers?.map {
        val number = it.text
        // The order of checks settles numbers with several types. A number tagged WORK and CELL
        // becomes Work, HOME and FAX becomes Home, and a number with none of these types becomes
        // Home.
        val type = when {
            it.types.contains(TelephoneType.HOME) -> PhoneType2.Home
            it.types.contains(TelephoneType.FAX) -> PhoneType2.Fax
            it.types.contains(TelephoneType.WORK) -> PhoneType2.Work
            it.types.contains(TelephoneType.CELL) -> PhoneType2.Mobile
            else -> PhoneType2.Home
        }
        PhoneNumber(
            kind = type,
            phoneNumber = number,
            createdAt = Date(),
            updatedAt = Date()
        )
    }?.take(3)

    val addresses = addresses?.map { address ->
        val type = when {
            // HOME is checked before WORK, so an address tagged with both is Home. Any other
            // address becomes Other.
            address.types.contains(AddressType.HOME) -> StreetAddressType.Home
            address.types.contains(AddressType.WORK) -> StreetAddressType.Work
            else -> StreetAddressType.Other
        }
        StreetAddress(
            kind = type,
            street = address.streetAddress,
            city = address.locality,
            state = address.region,
            postalCode = address.postalCode,
            country = address.country,
            createdAt = Date(),
            updatedAt = Date()
        )
    }?.take(3)

    // With no email on the card the address is an empty string, not null.
    val emailAddressObject = EmailAddress2(
        address = email.orEmpty(),
        permissionToSend = ContactStatus.Implicit,
        createdAt = Date(),
        updatedAt = Date(),
        "",
        null,
        null,
        "",
    )
    // updateSource and sourceDetails are fixed values, whatever source the card came from.
    return ContactDetails(
        id = id,
        emailAddress = emailAddressObject,
        firstName = firstName,
        lastName = lastName,
        updateSource = "Account",
        sourceName = listSelected,
        listMemberships = contactListIds,
        streetAddresses = addresses,
        phoneNumbers = phoneNumbers,
        createSource = sourceName,
        sourceDetails = "Account"
    )
}

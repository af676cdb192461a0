/*
 * Converts address-book contact records into the two shapes the consent screens use, lightweight
 * search rows and editable import models. Both conversions drop every contact that has no email,
 * so output can be shorter than input.
 */
package app.antispam.consent

import app.address.BasicDeviceContactInfo
import app.address.ContactDetails
import app.address.EditableContact

/**
 * A contact with first name "Ann" and no last name gets displayName "Ann", because trim removes
 * the leftover space. A missing email address string also drops the contact.
 */
internal fun List<ContactDetails>.toSearchItems(): List<BasicDeviceContactInfo> {
    return mapNotNull { contact ->
        contact.emailAddress?.address?.let { email ->
            BasicDeviceContactInfo(
                id = contact.id,
                email = email,
                displayName = "${contact.firstName.orEmpty()} ${contact.lastName.orEmpty()}".trim(),
            )
        }
    }
}

internal fun List<ContactDetails>.toContactModels(): List<EditableContact> {
    return mapNotNull { contact ->
        contact.emailAddress?.let { email ->
            EditableContact(
                emailAddress = email,
                firstName = contact.firstName,
                lastName = contact.lastName,
                companyName = contact.companyName,
                streetAddresses = contact.streetAddresses,
                phoneNumbers = contact.phoneNumbers,
            )
        }
    }
}

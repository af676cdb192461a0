/*
 * Checks a ContactDetails and returns its problems as a set of ContactValidationError values. It
 * also lets callers strip chosen errors from a mutable set. The public functions delegate to
 * private helpers. getContactErrors reuses the email check and adds emoji checks over the names,
 * job title, company, phones and street addresses. The two remove functions report whether
 * anything was actually removed.
 */
package app.contacts.edit

import app.resources.isEmail
import app.address.ContactDetails
import app.address.ContactListDetails
import app.address.EmailAddress2
import app.changeevent.containsEmoji

/**
 * Returns true only when ConsentPermissionNotSet was present and got removed.
 */
fun removeConsentNotSet(errors: MutableSet<ContactValidationError>): Boolean = discardConsentNotSet(errors)
/**
 * Returns true if either email error was present; all other errors stay in the set.
 */
fun removeEmailErrors(errors: MutableSet<ContactValidationError>): Boolean = discardEmailErrors(errors)
fun getContactErrors(contact: ContactDetails): Set<ContactValidationError> = collectEmojiErrors(contact)
fun getEmailErrors(contact: ContactDetails): Set<ContactValidationError> = collectEmailErrors(contact)


private fun isValidEmail(item: EmailAddress2): Boolean = item.address.isEmail()

private fun discardConsentNotSet(
    mutableSet: MutableSet<ContactValidationError>
): Boolean = mutableSet.remove(ContactValidationError.ConsentPermissionNotSet)

private fun discardEmailErrors(
    mutableSet: MutableSet<ContactValidationError>
): Boolean = mutableSet.removeAll(
    setOf(ContactValidationError.EmailAddressEmpty, ContactValidationError.EmailAddressInvalid)
)

/**
 * Because the result is a set, ContainsEmoji appears at most once no matter how many fields hold
 * emoji. Example: a blank email with an emoji in the first name and in the city gives
 * {EmailAddressEmpty, ContainsEmoji}.
 */
private fun collectEmojiErrors(contact: ContactDetails): Set<ContactValidationError> {
    return buildSet {
        addAll(collectEmailErrors(contact))
        // Null text fields are skipped rather than reported as errors.
        contact.firstName?.let { name -> if (name.containsEmoji()) add(ContactValidationError.ContainsEmoji) }
        contact.lastName?.let { name -> if (name.containsEmoji()) add(ContactValidationError.ContainsEmoji) }
        contact.jobTitle?.let { name -> if (name.containsEmoji()) add(ContactValidationError.ContainsEmoji) }
        contact.companyName?.let { name -> if (name.containsEmoji()) add(ContactValidationError.ContainsEmoji) }
        // A null phone or address list adds nothing, and every entry in a non-null list is
        // checked.
        contact.phoneNumbers?.forEach { item -> if (item.phoneNumber.containsEmoji()) add(ContactValidationError.ContainsEmoji) }
        contact.streetAddresses?.forEach { item ->
            item.street?.let { street -> if (street.containsEmoji()) add(ContactValidationError.ContainsEmoji) }
            item.city?.let { city -> if (city.containsEmoji()) add(ContactValidationError.ContainsEmoji) }
            item.state?.let { state -> if (state.containsEmoji()) add(ContactValidationError.ContainsEmoji) }
            item.postalCode?.let { postalCode -> if (postalCode.containsEmoji()) add(ContactValidationError.ContainsEmoji) }
        }
    }
}

/**
 * Adds at most one error: EmailAddressEmpty for a null or blank address such as "  ", otherwise
 * EmailAddressInvalid when isEmail fails. A valid address yields an empty set.
 */
private fun collectEmailErrors(contact: ContactDetails): Set<ContactValidationError> {
    return buildSet {
        if (contact.emailAddress == null || contact.emailAddress.address.isBlank()) {
            add(ContactValidationError.EmailAddressEmpty)
        } else if (!isValidEmail(contact.emailAddress)) {
            add(ContactValidationError.EmailAddressInvalid)
        }
    }
}

// Single-element list holding the entry with the earliest createdDate; throws NoSuchElementException when empty.
fun List<ContactListDetails>.minByOrder(): List<ContactListDetails> = listOf(minBy { it.createdDate })

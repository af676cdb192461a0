/*
 * Calls the top-level validators `getEmailErrors` and `getContactErrors` on contacts built in the
 * test and compares the error sets they return. `email()` fixes the permission, dates and other
 * fields, so only the address varies between cases.
 */
package app.contacts.edit

import app.address.ContactDetails
import app.address.ContactStatus
import app.address.EmailAddress2
import app.address.PhoneNumber
import app.address.PhoneType2
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

/** The checks the edit screen runs on a contact before it saves it. */
class ContactValidatorTest {
    private fun email(address: String) =
        EmailAddress2(address, ContactStatus.Implicit, Date(), Date(), "", null, null, "")

    @Test
    fun missingOrBlankEmailIsEmptyAndMalformedIsInvalid() {
        // A missing address and a blank one both give Empty; an address whose host has no dot,
        // like ann@localhost, gives Invalid.
        assertEquals(setOf(ContactValidationError.EmailAddressEmpty), getEmailErrors(ContactDetails(id = "")))
        assertEquals(setOf(ContactValidationError.EmailAddressEmpty), getEmailErrors(ContactDetails(id = "", emailAddress = email("  "))))
        assertEquals(setOf(ContactValidationError.EmailAddressInvalid), getEmailErrors(ContactDetails(id = "", emailAddress = email("ann@localhost"))))
        assertEquals(emptySet<ContactValidationError>(), getEmailErrors(ContactDetails(id = "", emailAddress = email("ann@shop.example"))))
    }

    @Test
    fun emojiInAnyFieldGivesOneContainsEmojiError() {
        // Two fields carry a non-text symbol, one in the first name and one in the phone number.
        val contact = ContactDetails(
            id = "c1",
            emailAddress = email("ann@shop.example"),
            firstName = "Ann \uD83D\uDE00",
            phoneNumbers = listOf(PhoneNumber(kind = PhoneType2.Mobile, phoneNumber = "555 \u2600", createdAt = Date(), updatedAt = Date())),
        )
        // Because the errors are a set, both fields still yield a single ContainsEmoji.
        assertEquals(setOf(ContactValidationError.ContainsEmoji), getContactErrors(contact))
    }
}

/*
 * Opens AddContactsBottomSheet through showBottomSheet, passing false as the flag.
 */
package app.contacts.edit

import app.antispam.consent.ContactsSheetType

internal suspend fun showAddContactsSheetCoroutine(showBottomSheet: suspend (ContactsSheetType, Boolean) -> Unit) {
    showBottomSheet(ContactsSheetType.AddContactsBottomSheet, false)
}

/*
 * Opens EmailPermissionsSheet through showBottomSheet, passing false as the flag.
 */
package app.contacts.edit

import app.antispam.consent.ContactsSheetType

internal suspend fun showEmailPermissionsSheetCoroutine(showBottomSheet: suspend (ContactsSheetType, Boolean) -> Unit) {
    showBottomSheet(ContactsSheetType.EmailPermissionsSheet, false)
}

/*
 * Passes the given sheet type to showBottomSheet with its Boolean flag set to true.
 */
package app.contacts.edit

import app.antispam.consent.ContactsSheetType

internal suspend fun applyPermissionCoroutine(showBottomSheet: suspend (ContactsSheetType, Boolean) -> Unit, selectedSheet: ContactsSheetType) {
    showBottomSheet(selectedSheet, true)
}

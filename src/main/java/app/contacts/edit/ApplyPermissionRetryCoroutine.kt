/*
 * Passes the given sheet type to showBottomSheet with its Boolean flag set to true, the same call
 * as applyPermissionCoroutine.
 */
package app.contacts.edit

import app.antispam.consent.ContactsSheetType

internal suspend fun applyPermissionRetryCoroutine(showBottomSheet: suspend (ContactsSheetType, Boolean) -> Unit, selectedSheet: ContactsSheetType) {
    showBottomSheet(selectedSheet, true)
}

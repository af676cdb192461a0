/*
 * Enum of two contacts sheet types; entries wraps values() as a Kotlin list.
 */
package app.antispam.consent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContactsSheetType {
    AddContactsBottomSheet,
    EmailPermissionsSheet;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

/*
 * Three focus states of a text field; unfocused fields are split by whether they are empty.
 */
package app.ui3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum TextFieldFocusState {
    Focused,
    UnfocusedEmpty,
    UnfocusedNotEmpty;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

/*
 * Package-private choice between picking a date or a time.
 */
package app.design;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum PickerMode {
    DATE, TIME;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

/*
 * Four fixed address categories, with a Kotlin entries list of the constants.
 */
package app.address;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AddressType {
    Home,
    Work,
    Vacation,
    Other;

    /**
     * Kotlin EnumEntries list built from values(), holding the constants in declaration order.
     */
    private static final EnumEntries<AddressType> $ENTRIES = EnumEntriesKt.enumEntries(values());
}

/*
 * Five phone number categories, Home through Other, with a Kotlin entries list of them.
 */
package app.address;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PhoneType2 {
    Home,
    Work,
    Mobile,
    Fax,
    Other;

    private static final EnumEntries<PhoneType2> $ENTRIES = EnumEntriesKt.enumEntries(values());
}

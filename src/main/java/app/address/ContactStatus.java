/*
 * Seven contact states, Implicit through Unsubscribed, with a Kotlin entries list of the
 * constants.
 */
package app.address;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContactStatus {
    Implicit,
    Explicit,
    Confirmed,
    NotSet,
    TempHold,
    PendingConfirmation,
    Unsubscribed;

    private static final EnumEntries<ContactStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
}

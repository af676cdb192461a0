/*
 * Three-way choice among a from address, a reply-to address and any other address.
 */
package app.schedule.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AddressType {
    FROM_ADDRESS,
    REPLY_TO_ADDRESS,
    OTHER;

    /**
     * Caches the constants as an EnumEntries list built once from values().
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

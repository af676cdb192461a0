/*
 * Names the five navigation sections; entries lists them in declaration order.
 */
package app.account.sync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NavSection {
    CAMPAIGNS,
    CONTACTS,
    LIBRARY,
    CONTACT_LISTS,
    SOCIAL;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

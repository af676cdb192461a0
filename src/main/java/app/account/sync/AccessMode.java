/*
 * Two access modes; entries lists them in declaration order.
 */
package app.account.sync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AccessMode {
    VIEW,
    SELECT;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

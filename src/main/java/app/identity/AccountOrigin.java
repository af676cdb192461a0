/*
 * Marks an account as internal or external; entries keeps declaration order.
 */
package app.identity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AccountOrigin {
    INTERNAL,
    EXTERNAL;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

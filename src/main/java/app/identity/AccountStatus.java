/*
 * Lists the eight account status values, with entries holding them in declaration order.
 */
package app.identity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AccountStatus {
    ACTIVE,
    DEPROVISIONED,
    LOCKED_OUT,
    PASSWORD_EXPIRED,
    PROVISIONED,
    RECOVERY,
    STAGED,
    SUSPENDED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

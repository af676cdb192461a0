/*
 * Four MFA policy choices, listed by entries in declaration order.
 */
package app.identity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MfaPolicy {
    NONE,
    ALWAYS,
    MINIMAL,
    EMAIL_MFA;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

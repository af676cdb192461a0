package app.identity;

import o00.a_2;
import o00.b_2;

public enum MfaPolicy {
    NONE,
    ALWAYS,
    MINIMAL,
    EMAIL_MFA;

    /**
     * Built from values(); reordering the constants reorders entries.
     */
    private static final a_2 entries = b_2.a(values());
}

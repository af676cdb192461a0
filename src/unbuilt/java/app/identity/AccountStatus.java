package app.identity;

import o00.a_2;
import o00.b_2;

public enum AccountStatus {
    ACTIVE,
    DEPROVISIONED,
    LOCKED_OUT,
    PASSWORD_EXPIRED,
    PROVISIONED,
    RECOVERY,
    STAGED,
    SUSPENDED;

    /**
     * Built from values(), so entries follows declaration order.
     */
    private static final a_2 entries = b_2.a(values());
}

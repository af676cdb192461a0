package app.account.sync;

import o00.a_2;
import o00.b_2;

public enum AccessMode {
    VIEW,
    SELECT;

    /**
     * Built from values(), so entries keeps declaration order.
     */
    private static final a_2 entries = b_2.a(values());
}

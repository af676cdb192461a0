package app.identity;

import o00.a_2;
import o00.b_2;

public enum AccountOrigin {
    INTERNAL,
    EXTERNAL;

    /**
     * Built from values(), so entries keeps declaration order.
     */
    private static final a_2 entries = b_2.a(values());
}

package app.analytics;

import bx.g_2;

import g00.e_2;

public enum OverLimitKind {
    @g_2(name = "over_opens")
    @e_2
    OVER_OPENS("over_opens"),

    @g_2(name = "over_sends")
    OVER_SENDS("over_sends");

    private final String value;

    private static final o00.a_2 $ENTRIES = o00.b_2.a(values());

    /**
     * Returns the lowercase value rather than the constant name.
     */
    @Override
    public String toString() {
        return value;
    }

    OverLimitKind(String s) {
        this.value = s;
    }
}

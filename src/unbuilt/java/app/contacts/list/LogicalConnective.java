package app.contacts.list;

import o00.a_2;
import o00.b_2;

public enum LogicalConnective {
    And("and"),
    Or("or");

    private final String value;

    private static final a_2 ENTRIES = b_2.a(values());

    LogicalConnective(String str) {
        this.value = str;
    }

    /**
     * Returns the lowercase token, e.g. Or prints "or".
     */
    @Override
    public String toString() {
        return this.value;
    }
}

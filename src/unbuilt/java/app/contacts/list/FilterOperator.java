package app.contacts.list;

import o00.a_2;
import o00.b_2;

public enum FilterOperator {
    StartsWith("starts-with"),
    EndsWith("ends-with"),
    Contains("contains"),
    Equal("eq"),
    NotEqual("ne");

    private final String value;

    private static final a_2 ENTRIES = b_2.a(values());

    FilterOperator(String str) {
        this.value = str;
    }

    /**
     * Returns the operator token, so Equal prints "eq" and NotEqual prints "ne".
     */
    @Override
    public String toString() {
        return this.value;
    }
}

/*
 * Lists comparison operators, each carrying the lowercase text that toString returns instead of
 * the constant name.
 */
package app.contacts.list;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FilterOperator {
    StartsWith("starts-with"),
    EndsWith("ends-with"),
    Contains("contains"),
    Equal("eq"),
    NotEqual("ne");

    private final String value;

    private static final EnumEntries<FilterOperator> ENTRIES = EnumEntriesKt.enumEntries(values());

    FilterOperator(String value) {
        this.value = value;
    }

    /**
     * For example, Equal gives "eq" and StartsWith gives "starts-with".
     */
    @Override
    public String toString() {
        return this.value;
    }
}

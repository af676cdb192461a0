/*
 * Holds the two connectives And and Or, each carrying the lowercase word that toString returns.
 */
package app.contacts.list;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LogicalConnective {
    And("and"),
    Or("or");

    private final String value;

    private static final EnumEntries<LogicalConnective> ENTRIES = EnumEntriesKt.enumEntries(values());

    LogicalConnective(String value) {
        this.value = value;
    }

    /**
     * And gives "and", and Or gives "or".
     */
    @Override
    public String toString() {
        return this.value;
    }
}

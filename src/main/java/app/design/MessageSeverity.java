/*
 * Four severity levels a message can carry, with a cached Kotlin entries list.
 */
package app.design;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MessageSeverity {
    WARNING, ERROR, SUCCESS, INFORMATION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

/*
 * Four group levels, each carrying an int level from 0 to 3 that equals its declaration position,
 * read through getLevel.
 */
package app.account.sync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GroupLevel {
    Group0(0),
    Group1(1),
    Group2(2),
    Group3(3);

    private final int level;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    GroupLevel(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return level;
    }
}

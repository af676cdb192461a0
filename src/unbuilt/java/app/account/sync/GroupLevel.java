package app.account.sync;

import o00.a_2;
import o00.b_2;

public enum GroupLevel {
    Group0(0),
    Group1(1),
    Group2(2),
    Group3(3);

    /**
     * level now equals the ordinal, but getLevel reads this field, not ordinal().
     */
    private final int level;

    private static final a_2 entries = b_2.a(values());

    GroupLevel(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return level;
    }
}

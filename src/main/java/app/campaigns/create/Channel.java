package app.campaigns.create;

import o00.EnumEntries;
import o00.EnumEntriesKt;

public enum Channel {
    EMAIL, SOCIAL;

    /**
     * Built once from values(), so EMAIL comes before SOCIAL.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

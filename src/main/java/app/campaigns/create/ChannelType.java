package app.campaigns.create;

import o00.EnumEntries;
import o00.EnumEntriesKt;

public enum ChannelType {
    Email, EmailAI, Social, Combo;

    /**
     * Built once from values(), so it keeps the declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

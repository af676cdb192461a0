/*
 * Four campaign channel kinds, listed as a Kotlin entries list in declaration order.
 */
package app.campaigns.create;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChannelType {
    Email, EmailAI, Social, Combo;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

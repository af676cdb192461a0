/*
 * Lists the two campaign channels, email and social, in declaration order.
 */
package app.campaigns.create;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Channel {
    EMAIL, SOCIAL;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

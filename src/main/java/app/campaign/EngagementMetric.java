/*
 * Lists the engagement metrics that can be chosen, covering click-through and three kinds of open
 * counts.
 */
package app.campaign;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EngagementMetric {
    ClickThroughRate,
    ProxyOpens,
    ConfirmedOpens,
    AllOpens;

    /**
     * Built from values() in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

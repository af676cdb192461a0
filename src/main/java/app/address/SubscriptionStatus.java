/*
 * Five subscription states, Subscribed through Unsubscribed, with a Kotlin entries list in
 * declaration order.
 */
package app.address;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubscriptionStatus {
    Subscribed,
    Explicit,
    PendingConfirmation,
    NotSet,
    Unsubscribed;

    private static final EnumEntries<SubscriptionStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
}

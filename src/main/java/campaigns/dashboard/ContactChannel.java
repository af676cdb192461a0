/*
 * Five contact channels, with Kotlin enum entries built from values() in declaration order.
 */
package campaigns.dashboard;

public enum ContactChannel {
    Email,
    Social,
    SMS,
    Events,
    Unknown;

    private static final kotlin.enums.EnumEntries<ContactChannel> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}

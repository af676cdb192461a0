package campaigns.dashboard;

/**
 * entries is built once from values(), in declaration order.
 */
public enum ContactChannel {
    Email,
    Social,
    SMS,
    Events,
    Unknown;

    private static final enums.EnumEntries entries = enums.EnumEntriesKt.enumEntries(values());
}

package app.campaign;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Names report metrics and pairs each with the string key stored in value. The keys mix camelCase,
 * as in didNotOpen, with snake_case, as in confirmed_opens, so a key cannot be derived from the
 * constant's name.
 */
public enum ReportMetric {
    SENDS("sends"),
    OPENS("opens"),
    CLICKS("clicks"),
    DID_NOT_OPEN("didNotOpen"),
    BOUNCES("bounces"),
    DELIVERS("delivers"),
    UNSUBSCRIBES("unsubscribes"),
    CONFIRMED_OPENS("confirmed_opens"),
    PROXY_OPENS("proxy_opens"),
    IMPRESSIONS("impressions"),
    REACH("reach"),
    ENGAGEMENTS("engagements"),
    SUCCESSFUL_DELIVERY("successfulDelivery"),
    SPAM("spam"),
    DESKTOP_OPEN_RATE("desktopOpenRate"),
    MOBILE_OPEN_RATE("mobileOpenRate"),
    ALL_OPENS("all_opens");

    /**
     * Holds the constants in declaration order, from SENDS through ALL_OPENS.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    /**
     * Holds the key exactly as written in the constant's declaration.
     */
    private final String value;

    private ReportMetric(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}

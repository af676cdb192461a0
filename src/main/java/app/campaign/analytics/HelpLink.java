/*
 * Pairs each of two help topics with a fixed key string, set once per constant and read through
 * getUrl.
 */
package app.campaign.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HelpLink {
    CLICK_THROUGH_RATE("click_through_rate_kb_url"),
    HOW_EMAIL_OPENS_ARE_TRACKED("kb_how_email_opens_are_tracked");

    private static final EnumEntries<HelpLink> $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * The string given in the constant's declaration, never changed after construction.
     */
    private final String url;

    private HelpLink(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }

}

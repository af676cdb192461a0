/*
 * Product features, each built with a display label and an integer code. toString yields the code,
 * so GALILEO prints "3" and CUSTOM_CODE_EDITOR prints "11".
 */
package campaign;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProductFeature {
    V8AGENT("V8 Agent", 1),
    GALILEO("Galileo", 3),
    SAVE_LOCAL("Save Local", 4),
    PROVIDED_CONTENT("Provided Content", 5),
    SOCIAL_CAMPAIGNS("Social Campaigns", 6),
    DONATION_CAMPAIGNS("Donation Campaigns", 7),
    CAMPAIGN_LANDING_PAGES("Campaign Landing Pages", 8),
    CROSS_PLATFORM_EDITOR("Cross-platform Editor", 9),
    CPE_LANDING_PAGES("CPE Landing Pages", 10),
    CUSTOM_CODE_EDITOR("Custom Code Editor", 11);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;
    private final int code;

    /**
     * The second argument is stored as code, which is what toString returns; nothing here checks
     * that codes are distinct.
     */
    private ProductFeature(String label, int value) {
        this.label = label;
        this.code = value;
    }

    // The numeric code, not the label, is the textual form.
    @Override
    public String toString() {
        return String.valueOf(this.code);
    }
}

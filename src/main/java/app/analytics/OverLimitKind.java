/*
 * Names the two over-limit kinds; each constant carries the string that Moshi's @Json annotation
 * maps it to, and toString returns that same string.
 */
package app.analytics;

import com.squareup.moshi.Json;

public enum OverLimitKind {
    @Json(name = "over_opens")
    OVER_OPENS("over_opens"),

    @Json(name = "over_sends")
    OVER_SENDS("over_sends");

    private final String value;

    private static final kotlin.enums.EnumEntries<OverLimitKind> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    @Override
    public String toString() {
        return value;
    }

    OverLimitKind(String s) {
        this.value = s;
    }
}

/*
 * Four colour roles a badge can take, with $ENTRIES holding the Kotlin entries list built from
 * values().
 */
package app.design;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BadgeColor {
    Primary, Neutral, Danger, Accent;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

/*
 * Three layout size classes, Compact, Medium and Large, where only Compact fails isMediumOrLarger.
 */
package app.design;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LayoutSize {
    Compact, Medium, Large;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final boolean isMediumOrLarger() {
        return this == Medium || this == Large;
    }
}

/*
 * Tells padding from margin spacing, with entries listing both in order.
 */
package blockeditor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SpacingType {
    Padding, Margin;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

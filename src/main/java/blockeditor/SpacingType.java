package blockeditor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum SpacingType {
    Padding, Margin;

    /**
     * Built once from values(), so Padding comes before Margin.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

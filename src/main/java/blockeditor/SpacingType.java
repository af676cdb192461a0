package blockeditor;

import o00.EnumEntries;
import o00.EnumEntriesKt;

enum SpacingType {
    Padding, Margin;

    /**
     * Built once from values(), so Padding comes before Margin.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

package refresh;

import o00.EnumEntries;
import o00.EnumEntriesKt;

public enum Source {
    USER(1),
    PREBUILT(2);

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    /**
     * Each constant has a fixed code: USER is 1 and PREBUILT is 2.
     */
    private final int code;

    Source(final int code) {
        this.code = code;
    }
}

/*
 * Segment origins, user or prebuilt, each tied to a fixed integer code.
 */
package refresh;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Source {
    USER(1),
    PREBUILT(2);

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    /**
     * USER has code 1 and PREBUILT has code 2. The constructor sets it once.
     */
    private final int code;

    Source(final int code) {
        this.code = code;
    }
}

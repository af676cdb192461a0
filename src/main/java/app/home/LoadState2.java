/*
 * Four load states in declaration order, with network failures kept apart from other errors.
 */
package app.home;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState2 {
    Loading,
    Loaded,
    Error,
    NetworkError;

    private static final EnumEntries<LoadState2> entries = EnumEntriesKt.enumEntries(values());
}

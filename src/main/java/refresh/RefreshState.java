/*
 * Six refresh states, from refreshed and unrefreshed through executing, deleted, error and
 * unknown.
 */
package refresh;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RefreshState {
    REFRESHED,
    UNREFRESHED,
    EXECUTING,
    DELETED,
    ERROR,
    UNKNOWN;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

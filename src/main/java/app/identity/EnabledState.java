/*
 * Two-valued enabled or disabled state; entries keeps declaration order.
 */
package app.identity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EnabledState {
    ENABLED,
    DISABLED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

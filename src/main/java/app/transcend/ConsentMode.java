/*
 * Enumerates modes, each carrying a fixed string label that getLabel returns. Every constant
 * except DEFAULT uses its own name in camel case as its label, for example ACCEPT_ALL gives
 * AcceptAll.
 */
package app.transcend;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConsentMode {
    DEFAULT("")
    , QUICK_OPTIONS("QuickOptions")
    , QUICK_OPTIONS3("QuickOptions3")
    , ACCEPT_ALL("AcceptAll")
    , ACCEPT_ALL_REJECT_ALL_TOGGLE("AcceptAllRejectAllToggle")
    , ACCEPT_ALL_OR_MORE_CHOICES("AcceptAllOrMoreChoices")
    , ACCEPT_OR_REJECT_ALL("AcceptOrRejectAll")
    , ACCEPT_OR_REJECT_ALL_OR_MORE_CHOICES("AcceptOrRejectAllOrMoreChoices")
    , COMPLETE_OPTIONS("CompleteOptions")
    , COMPLETE_OPTIONS_TOGGLES("CompleteOptionsToggles")
    , COMPLETE_OPTIONS_OR_MORE_CHOICES("CompleteOptionsOrMoreChoices");

    /**
     * Caches the constants as an EnumEntries list built from values(), in declaration order.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;

    ConsentMode(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}

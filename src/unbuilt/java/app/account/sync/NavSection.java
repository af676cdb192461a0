package app.account.sync;

import o00.a_2;
import o00.b_2;

public enum NavSection {
    CAMPAIGNS,
    CONTACTS,
    LIBRARY,
    CONTACT_LISTS,
    SOCIAL;

    /**
     * Built from values(); reordering the constants reorders entries.
     */
    private static final a_2 entries = b_2.a(values());
}

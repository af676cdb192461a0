/*
 * Enumerates six send actions, from immediate sending and scheduling to resending and email
 * settings.
 */
package app.schedule.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SendActionType {
    RESEND_NON_OPENERS,
    SCHEDULE,
    COMBINATION,
    RESEND,
    SEND_NOW,
    EMAIL_SETTINGS;

    /**
     * Holds an EnumEntries view of the six constants, built once when the enum class is
     * initialized.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

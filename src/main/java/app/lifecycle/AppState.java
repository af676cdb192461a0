/*
 * Four lifecycle states, with a Kotlin EnumEntries list of them built once at class load.
 */
package app.lifecycle;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppState {
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED;

    private static final EnumEntries STATES;

    AppState() {
    }

    static {
        STATES = EnumEntriesKt.enumEntries(values());
    }
}

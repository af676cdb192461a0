/*
 * Lists the states an activity can be in and stores each state as its name string. Two properties
 * test for the SCHEDULED and DONE states. The shared nameAdapter converts a state to and from its
 * stored name.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter

enum class ActivityStatus {
    DRAFT,
    STAGED,
    SCHEDULED,
    EXECUTING,
    ACTIVE,
    PAUSED,
    SUSPENDED,
    REMOVED,
    DONE,
    ERROR,
    INITIALIZING,
    PLACEHOLDER;
    val isScheduled: Boolean
        get() {
            return this == SCHEDULED
        }
    val isDone: Boolean
        get() {
            return this == DONE
        }
    companion object {
        val nameAdapter: ColumnAdapter<ActivityStatus, String> = ActivityStatusAdapter()
    }
}

private class ActivityStatusAdapter : ColumnAdapter<ActivityStatus, String> {
    /**
     * valueOf needs the exact constant name and throws IllegalArgumentException for any other
     * text, including an empty string.
     */
    override fun decode(databaseValue: String): ActivityStatus {
        return ActivityStatus.valueOf(databaseValue)
    }
    override fun encode(value: ActivityStatus): String {
        // An enum's toString returns its name unless overridden, so encode writes the text that
        // decode reads back.
        return value.toString()
    }
}

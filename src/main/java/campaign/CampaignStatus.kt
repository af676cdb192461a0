/*
 * Enumerates campaign and activity states with integer codes and small predicate helpers for
 * single-state checks.
 */
package campaign

/**
 * validForActivity defaults to true; only INITIALIZING passes false.
 */
enum class CampaignStatus(val code: Int, private val validForActivity: Boolean = true) {
    DRAFT(0x00000001),
    STAGED(0x00000002),
    SCHEDULED(0x00000003),
    EXECUTING(0x00000004),
    ACTIVE(0x00000005),
    PAUSED(0x00000006),
    SUSPENDED(0x00000007),
    REMOVED(0x00000008),
    DONE(0x00000009),
    ERROR(0x0000000A),
    INITIALIZING(0x0000000B, false),
    PLACEHOLDER(0x0000000C);

    /**
     * True for both DRAFT and INITIALIZING.
     */
    fun isDraftOrInitializing(): Boolean {
        return this == DRAFT || this == INITIALIZING
    }

    fun isError(): Boolean {
        return this == ERROR
    }

    fun isExecuting(): Boolean {
        return this == EXECUTING
    }

    fun isScheduled(): Boolean {
        return this == SCHEDULED
    }

    fun isDone(): Boolean {
        return this == DONE
    }

    companion object {
        fun fromCode(code: Int): CampaignStatus {
            // Unlike the other enums there is no UNKNOWN entry, so an unrecognized code such as 0
            // maps to DRAFT.
            return values().find { it.code == code } ?: DRAFT
        }
    }
}

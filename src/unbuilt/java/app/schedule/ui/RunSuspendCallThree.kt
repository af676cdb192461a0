package app.schedule.ui

import d3.gb_2

class RunSuspendCallThree(private val task: gb_2) {
    /**
     * This suspends until task.p() returns; any exception it throws reaches the caller.
     */
    suspend operator fun invoke() {
        task.p()
    }
}

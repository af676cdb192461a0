/*
 * Passes a tag set downstream only when it contains the shell component's tag, silently dropping
 * every other set.
 */
package ui

import kotlinx.coroutines.flow.FlowCollector
import app.layout.ShellComponent

class FilteredStateCollector(private val mDownstream: FlowCollector<Set<String>>,private val mBlock: ShellComponent) : FlowCollector<Set<String>> {

    override suspend fun emit(value: Set<String>) {
        if (value.contains(mBlock.tag)) {
            mDownstream.emit(value)
        }
    }
}

/*
 * Wraps an upstream flow of tag sets so each collector receives only those sets containing the
 * shell's tag, via FilteredStateCollector.
 */
package ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.layout.ShellComponent

class FilteredStateFlow(val mUpstream: Flow<Set<String>>, val mBlock: ShellComponent) :
    Flow<Set<String>> {

    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        mUpstream.collect(
            FilteredStateCollector(collector, mBlock)
        )
    }
}

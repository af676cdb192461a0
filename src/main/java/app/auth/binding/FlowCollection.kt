package app.auth.binding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Collects the part of [flow] that [select] picks, in this scope; [action] runs once per change of
 * that part, not for every new value of the flow.
 */
fun <T, R> CoroutineScope.collectFlowIn(flow: Flow<T>, select: (T) -> R, action: suspend (R) -> Unit): Job =
    launch { flow.map(select).distinctUntilChanged().collect { action(it) } }

package app.mvi

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * [mvi.MviViewModel] for the screens that type their one-off events: the state is changed through
 * a reducer on the current state, and each event of type [E] is queued for the screen once.
 */
abstract class MviViewModel<S, E : Any>(mutableState: MutableStateFlow<S>) : mvi.MviViewModel<S>(mutableState) {

    protected fun setState(reducer: S.() -> S) = updateState(reducer)

    protected fun sendEvent(event: E) = sendEffect(event)
}

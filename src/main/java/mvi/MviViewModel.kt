package mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update

/**
 * Base of the coroutine view models: one screen state held in a StateFlow, and one-off effects
 * queued in a Channel until the screen collects them, then shared so that each collector gets each effect
 * (the sharing runs unconfined: it needs no main looper, and an effect sent with no collector waits in the Channel).
 */
abstract class MviViewModel<S>(private val mutableState: MutableStateFlow<S>) : ViewModel() {

    private val effectChannel = Channel<Any>(Channel.BUFFERED)

    val state: StateFlow<S> = mutableState.asStateFlow()

    val uiState: StateFlow<S> get() = state

    val currentState: S get() = mutableState.value

    val effects: Flow<Any> by lazy {
        effectChannel.receiveAsFlow().shareIn(viewModelScope + Dispatchers.Unconfined, SharingStarted.WhileSubscribed())
    }

    val events: Flow<Any> get() = effects

    protected fun setState(newState: S) {
        mutableState.value = newState
    }

    fun updateState(reducer: S.() -> S) {
        mutableState.update(reducer)
    }

    fun sendEffect(effect: Any) {
        effectChannel.trySend(effect)
    }
}

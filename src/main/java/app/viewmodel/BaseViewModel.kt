package app.viewmodel

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Base of the RxJava 3 view models whose [state] is read as the current value: each action
 * accepted on [actions] is turned into mutations by [handleAction], each mutation is folded into
 * the current state by [reduceState] and published on [states]; one-shot effects given to
 * [sendEffects] go out on [effects] to whoever listens then.
 */
abstract class BaseViewModel<S : Any, A : Any, M : Any, E : Any>(val initialState: S) : ViewModel() {

    protected val disposables = CompositeDisposable()

    val actions: PublishRelay<A> = PublishRelay.create()

    private val stateRelay: BehaviorRelay<S> = BehaviorRelay.createDefault(initialState)

    private val effectRelay: PublishRelay<E> = PublishRelay.create()

    val states: Observable<S> = stateRelay.distinctUntilChanged()

    val effects: Observable<E> = effectRelay.hide()

    val state: S get() = stateRelay.value!!

    init {
        disposables.add(
            actions.flatMap { handleAction(it) }
                .subscribe { mutation -> synchronized(stateRelay) { stateRelay.accept(reduceState(state, mutation)) } }
        )
    }

    protected abstract fun handleAction(action: A): Observable<out M>

    protected abstract fun reduceState(state: S, mutation: M): S

    protected fun sendEffects(effect: E) {
        effectRelay.accept(effect)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

package app.base

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Base of the RxJava 3 view models that also send one-shot effects: each action accepted on
 * [actions] is turned into mutations by [handleAction], each mutation is folded into the current
 * state by [reduce], and effects given to [emit] go out on [effects] to whoever listens then.
 */
abstract class BaseViewModel<A : Any, M : Any, S : Any, E : Any>(initialState: S) : ViewModel() {

    protected val disposables = CompositeDisposable()

    val actions: PublishRelay<A> = PublishRelay.create()

    private val stateRelay: BehaviorRelay<S> = BehaviorRelay.createDefault(initialState)

    private val effectRelay: PublishRelay<E> = PublishRelay.create()

    val state: Observable<S> = stateRelay.distinctUntilChanged()

    val effects: Observable<E> = effectRelay.hide()

    val currentState: S get() = stateRelay.value!!

    init {
        disposables.add(
            actions.flatMap { handleAction(it) }
                .subscribe { mutation -> stateRelay.accept(reduce(currentState, mutation)) }
        )
    }

    protected abstract fun handleAction(action: A): Observable<out M>

    protected abstract fun reduce(state: S, mutation: M): S

    protected fun emit(effect: E) {
        effectRelay.accept(effect)
    }

    fun dispose() = disposables.clear()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

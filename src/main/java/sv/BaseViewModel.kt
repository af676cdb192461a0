package sv

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Base of the RxJava 3 view models: each action accepted on [actions] is turned into mutations by
 * [handleAction], and each mutation is folded into the current state by [reduce], in arrival order.
 */
abstract class BaseViewModel<A : Any, M : Any, S : Any>(initialState: S) : ViewModel() {

    protected val disposables = CompositeDisposable()

    val actions: PublishRelay<A> = PublishRelay.create()

    private val stateRelay: BehaviorRelay<S> = BehaviorRelay.createDefault(initialState)

    val state: Observable<S> = stateRelay.distinctUntilChanged()

    val states: Observable<S> get() = state

    val currentState: S get() = stateRelay.value!!

    init {
        disposables.add(
            actions.flatMap { handleAction(it) }
                .subscribe { mutation -> stateRelay.accept(reduce(currentState, mutation)) }
        )
    }

    protected abstract fun handleAction(action: A): Observable<out M>

    protected abstract fun reduce(state: S, mutation: M): S

    private val effectRelay: PublishRelay<Any> = PublishRelay.create()

    /** One-off effects (navigation, messages) the view model sends to its screen. */
    val effect: Observable<Any> = effectRelay.hide()

    protected fun sendEffects(effect: Any) = effectRelay.accept(effect)

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

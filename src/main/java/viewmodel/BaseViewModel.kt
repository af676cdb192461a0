package viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Base of the RxJava 2 view models: each action given to [actions] is turned into mutations by
 * [handleAction], and each mutation is folded into the current state by [reduce], in arrival order.
 */
abstract class BaseViewModel<A : Any, M : Any, S : Any>(initialState: S) : ViewModel() {

    protected val disposables = CompositeDisposable()

    private val actionSubject: PublishSubject<A> = PublishSubject.create()

    val actions: Consumer<A> = Consumer { actionSubject.onNext(it) }

    private val stateSubject: BehaviorSubject<S> = BehaviorSubject.createDefault(initialState)

    val state: Observable<S> = stateSubject.distinctUntilChanged()

    val states: Observable<S> get() = state

    val currentState: S get() = stateSubject.value!!

    private val effectSubject: PublishSubject<Any> = PublishSubject.create()

    /** One-off events (navigation, dialogs) that [sendEffect] emits; not part of the state. */
    val effects: Observable<Any> = effectSubject

    protected fun sendEffect(effect: Any) = effectSubject.onNext(effect)

    init {
        disposables.add(
            actionSubject.flatMap { handleAction(it) }
                .subscribe { mutation -> stateSubject.onNext(reduce(currentState, mutation)) }
        )
    }

    protected abstract fun handleAction(action: A): Observable<out M>

    protected abstract fun reduce(state: S, mutation: M): S

    /** Ends the subscriptions of a view model held inside another one, which is cleared in its place. */
    fun dispose() = disposables.clear()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

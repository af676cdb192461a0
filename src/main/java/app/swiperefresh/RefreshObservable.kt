/*
 * Turns pull-to-refresh gestures on a SwipeRefreshLayout into an Observable that emits Unit for
 * each refresh. Each subscription installs a listener that is also its disposable, and disposing
 * it clears the layout's listener.
 */
package app.swiperefresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jakewharton.rxbinding4.internal.checkMainThread
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

internal class RefreshObservable(private val view: SwipeRefreshLayout) :
    Observable<Unit>() {

  override fun subscribeActual(observer: Observer<in Unit>) {
    // When checkMainThread returns false, no listener is registered and the subscription ends
    // here.
    if (!checkMainThread(observer)) {
      return
    }
    val listener = RefreshListener(view, observer)
    // onSubscribe runs before the listener is attached, so the observer holds the disposable
    // before any refresh can arrive.
    observer.onSubscribe(listener)
    view.setOnRefreshListener(listener)
  }

  private class RefreshListener(private val view: SwipeRefreshLayout, private val observer: Observer<in Unit>) :
      MainThreadDisposable(), SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
      // onNext is sent only while the subscription is not disposed.
      if (!isDisposed) {
        observer.onNext(Unit)
      }
    }

    override fun onDispose() {
      view.setOnRefreshListener(null)
    }
  }
}

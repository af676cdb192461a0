package app.swiperefresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import wv.b_2
import xy.o_2
import xy.r_2
import yy.a_2

internal class RefreshObservable(private val view: SwipeRefreshLayout) :
    o_2<Unit>() {

  override fun N0(observer: r_2<in Unit>) {
    if (!b_2.a(observer)) {
      return
    }
    val listener = RefreshListener(view, observer)
    observer.a(listener)
    // This replaces any refresh listener already set on the view.
    view.setOnRefreshListener(listener)
  }

  private class RefreshListener(private val view: SwipeRefreshLayout, private val observer: r_2<in Unit>) :
      a_2(), SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
      // onNext is sent only while c() returns false.
      if (!c()) {
        observer.onNext(Unit)
      }
    }

    override fun d() {
      // Clears the view's listener, which stops further onRefresh calls from reaching this
      // observer.
      view.setOnRefreshListener(null)
    }
  }
}

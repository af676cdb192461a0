package app.swiperefresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import xy.o_2

/**
 * The view holds one refresh listener at a time.
 */
fun SwipeRefreshLayout.refreshes(): o_2<Unit> {
  return RefreshObservable(this)
}

/*
 * Extension that hands out a new refresh Observable bound to this layout.
 */
package app.swiperefresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.rxjava3.core.Observable

fun SwipeRefreshLayout.refreshes(): Observable<Unit> {
  return RefreshObservable(this)
}

/*
 * Coordinates a regular toolbar and a search toolbar: it remembers both views, reports whether
 * search is showing, saves and restores that visibility through a Bundle, and animates the switch
 * back from search. bindToolbars has to run before any other call that touches the views.
 * isSearchVisible and restoreState check for this, but animateSearchClose does not. Closing
 * progress is pushed into a behavior relay, which keeps the latest state for new subscribers.
 */
package app.ui2

import android.animation.Animator
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.jakewharton.rxrelay3.BehaviorRelay
import com.melvevex.widget.SearchToolbar
import io.reactivex.rxjava3.core.Observable

class SearchToolbarController {

    private lateinit var toolbar: Toolbar
    private lateinit var searchToolbar: SearchToolbar
    /**
     * Holds the most recent TransitionState, and the close animation emits Closing at its start
     * and Closed at its end.
     */
    private val stateSubject = BehaviorRelay.create<TransitionState>()
    private val stateObservable: Observable<TransitionState> = stateSubject.hide()

    fun animateSearchClose() {
        // Flip the regular toolbar back in while the search toolbar flips out.
        if (searchToolbar.visibility == View.VISIBLE) {
            // Start the toolbar faced away and transparent, then turn it a further half turn, from
            // -180 to -360 degrees, so it ends facing forward again.
            toolbar.alpha = 0f
            toolbar.rotationX = -180f
            toolbar.animate()
                    .alpha(1f)
                    .setDuration(0)
                    .setStartDelay(125)

            toolbar.animate()
                    .rotationX(-360f)
                    .setDuration(250)
                    .startDelay = 0

            val view = searchToolbar
            view.animate()
                    .alpha(0f)
                    .setDuration(0)
                    .setStartDelay(125)

            // Rotating to -180 turns the search toolbar away, and the listener turns the animator
            // callbacks into state events.
            view.animate()
                    .rotationX(-180f)
                    .setDuration(250)
                    .setStartDelay(0)
                    .setListener(object : Animator.AnimatorListener {
                        // On cancel the view is not set to GONE and Closed is not emitted, so the
                        // relay stays at Closing.
                        override fun onAnimationCancel(animator: Animator) {}

                        override fun onAnimationEnd(animator: Animator) {
                            view.visibility = View.GONE
                            stateSubject.accept(TransitionState.Closed)
                        }

                        override fun onAnimationRepeat(animator: Animator) {}

                        override fun onAnimationStart(animator: Animator) {
                            stateSubject.accept(TransitionState.Closing)
                        }
                    })

            view.hideKeyboard()
        }
    }

    fun bindToolbars(toolbar: Toolbar, searchToolbar: SearchToolbar) {
        this.toolbar = toolbar
        this.searchToolbar = searchToolbar
    }

    fun isSearchVisible(): Boolean {
        // Returns false rather than throwing when bindToolbars has not run yet.
        return if (this::searchToolbar.isInitialized) searchToolbar.visibility == View.VISIBLE else false
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // Without bound toolbars the saved state is ignored, and a null bundle or a missing key
        // hides the search toolbar.
        if (this::searchToolbar.isInitialized) {
            if (savedInstanceState?.getBoolean("search_toolbar_visible_key") == true) {
                searchToolbar.visibility = View.VISIBLE
            } else {
                searchToolbar.visibility = View.GONE
            }
        }
    }

    fun saveState(outState: Bundle) {
        // Uses the same key that restoreState reads.
        outState.putBoolean("search_toolbar_visible_key", isSearchVisible())
    }

    enum class TransitionState { Opening, Opened, Closing, Closed }

    companion object
}

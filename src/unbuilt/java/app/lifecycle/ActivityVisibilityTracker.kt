package app.lifecycle

import a00.b_2
import android.app.Activity
import android.app.Application
import android.os.Bundle
import bz.a_2
import xy.o_2
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reports app visibility, emitting an event only when it changes between visible (any activity
 * started or resumed) and hidden.
 */
class ActivityVisibilityTracker(application: Application) {

    companion object {
        const val MAX_TRACKED = 8
    }

    private val visible = AtomicBoolean(false)
    private val disposables = a_2()

    private val stateSubject = b_2.f1<ApplicationStatusEvent>()
    val stateObservable: o_2<ApplicationStatusEvent> = stateSubject

    /**
     * Weak keys let an entry go once its activity is garbage collected. The initial capacity is 8
     * / 4 = 2.
     */
    private val activityStates = WeakHashMap<Activity, AppState>(MAX_TRACKED / 4)

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (activityStates.containsKey(activity)) {
                    activityStates.remove(activity)
                }
                disposables.b()
            }

            // No check here: PAUSED already counts as hidden, and hiding is reported only after
            // the delayed check that follows a stop.
            override fun onActivityPaused(activity: Activity) {
                activityStates[activity] = AppState.PAUSED
            }

            override fun onActivityResumed(activity: Activity) {
                activityStates[activity] = AppState.RESUMED
                updateVisibility()
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityStarted(activity: Activity) {
                activityStates[activity] = AppState.STARTED
                updateVisibility()
            }

            override fun onActivityStopped(activity: Activity) {
                activityStates[activity] = AppState.STOPPED
                // Re-check visibility shortly after the stop, once a following activity may have started
                val aState = o_2
                    .e0(500L, TimeUnit.MILLISECONDS)
                    .O(0L)
                    .y { updateVisibility() }
                disposables.a(aState)
            }
        })
    }

    /**
     * Emits only on a change of state, so repeated start or resume calls while visible emit
     * nothing.
     */
    private fun updateVisibility() {
        val wasVisible = visible.get()
        // An empty map, or one holding only PAUSED and STOPPED entries, counts as hidden.
        val isNowVisible = activityStates.containsValue(AppState.STARTED) ||
                activityStates.containsValue(AppState.RESUMED)
        when {
            wasVisible && !isNowVisible -> {
                visible.set(false); stateSubject.onNext(ApplicationStatusEvent(false))
            }
            !wasVisible && isNowVisible -> {
                visible.set(true); stateSubject.onNext(ApplicationStatusEvent(true))
            }
        }
    }
}

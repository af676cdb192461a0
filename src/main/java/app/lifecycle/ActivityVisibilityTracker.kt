/*
 * Tracks whether any of the app's activities is started or resumed, and publishes an
 * ApplicationStatusEvent each time that answer flips. Lifecycle callbacks registered on the
 * Application record each activity's latest state in a weak map. Start and resume check visibility
 * at once. Stop and destroy schedule a check 500 ms later on the main looper, so a following
 * activity can start first and no hidden event is sent during the switch. The last published
 * answer is kept in an atomic flag, so events go out only on a change.
 */
package app.lifecycle

import io.reactivex.rxjava3.subjects.PublishSubject
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Observable
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ActivityVisibilityTracker(application: Application) {

    companion object {
        const val MAX_TRACKED = 8
    }

    private val visible = AtomicBoolean(false)
    private val disposables = CompositeDisposable()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Runs work by posting it to the main looper's handler, so the delayed checks run on the same
     * thread as the lifecycle callbacks that write activityStates.
     */
    private val mainScheduler = Schedulers.from { mainHandler.post(it) }

    /**
     * A PublishSubject replays nothing, so a new subscriber only hears about the next change, not
     * the current visibility.
     */
    private val stateSubject = PublishSubject.create<ApplicationStatusEvent>()
    val stateObservable: Observable<ApplicationStatusEvent> = stateSubject

    /**
     * Weak keys let a destroyed activity drop out once collected, even without the remove below;
     * the initial capacity is MAX_TRACKED / 4 = 2 and the map grows past it as needed.
     */
    private val activityStates = WeakHashMap<Activity, AppState>(MAX_TRACKED / 4)

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (activityStates.containsKey(activity)) {
                    activityStates.remove(activity)
                }
                // Disposes every pending timer, including those queued by earlier stops, so only
                // the one check queued here remains.
                disposables.clear()
                disposables.add(
                    Observable
                        .timer(500L, TimeUnit.MILLISECONDS, mainScheduler)
                        .onErrorReturnItem(0L)
                        .subscribe { updateVisibility() }
                )
            }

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
                val aState = Observable
                    .timer(500L, TimeUnit.MILLISECONDS, mainScheduler)
                    .onErrorReturnItem(0L)
                    .subscribe { updateVisibility() }
                disposables.add(aState)
            }
        })
    }

    private fun updateVisibility() {
        val wasVisible = visible.get()
        // Any one STARTED or RESUMED entry makes the app visible; for example, one PAUSED activity
        // plus one STARTED activity gives true, while only PAUSED and STOPPED entries give false.
        val isNowVisible = activityStates.containsValue(AppState.STARTED) ||
                activityStates.containsValue(AppState.RESUMED)
        // When the answer is unchanged no branch matches, so repeated starts or resumes emit
        // nothing.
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

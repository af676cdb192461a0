/*
 * Base activity that injects its dependencies, publishes each lifecycle callback into a
 * BehaviorSubject, and routes back presses. onCreate injects through the component before
 * super.onCreate, builds the screen config, applies fonts, registers the back callback and
 * prepares the action bar. The lifecycle subject feeds bindToLifecycle and bindUntilEvent, so Rx
 * streams end on a matching later event. onStart reports the subclass's screen name to analytics.
 * Search toolbar state goes into the saved-instance Bundle and is read back from it.
 */
package app.di

import analytics.CompositeAnalytics
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.util.function.HasComponent
import app.font2.FontManager
import app.network.ConnectivityMonitor
import cleanup.ActivityCleanup
import app.ui2.SearchToolbarController
import app.util2.ScreenConfig
import com.melvevex.toolkit.AppComponent
import com.melvevex.toolkit.R
import javax.inject.Inject
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.android.RxLifecycleAndroid

abstract class BaseActivity : AppCompatActivity(), HasComponent {
    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var configuration: ScreenConfig

    @Inject
    lateinit var networkStateManager: ConnectivityMonitor

    @Inject
    lateinit var fontUtils: FontManager

    /**
     * A callback for receiving back press calls instead of the activity finishing.
     */
    private var backPressedListener: BackPressedListener? = null

    /**
     * lifecycle subject manager
     */
    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()

    @Inject
    lateinit var analytics: CompositeAnalytics

    /**
     * The controller is only built the first time stateHolder is read, for example by a back press
     * or a state save.
     */
    private val stateHolderLazy: Lazy<SearchToolbarController> = lazy {
        SearchToolbarController()
    }
    /**
     * All base code reads the controller through this getter, so an override replaces it
     * everywhere and the lazy default is then never built.
     */
    open val stateHolder: SearchToolbarController
        get() {
            return stateHolderLazy.value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so the injected fields are already set when the
        // rest of onCreate uses fontUtils.
        val daggerInjector: AppComponent = component
        daggerInjector.injectPreferenceFragment(this)

        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(ActivityEvent.CREATE)
        window.setBackgroundDrawable(null)
        configuration = ScreenConfig(this)
        // Typefaces must be loaded before they are applied to the decor view tree.
        fontUtils.loadTypefaces(applicationContext)
        fontUtils.applyDefaultToTree(window.decorView)

        // This callback is enabled and consumes every back press, so the default back handling
        // never runs and the activity has to call finish() itself.
        onBackPressedDispatcher.addCallback {
            if (stateHolder.isSearchVisible()) {
                stateHolder.animateSearchClose()
            } else {
                if (backPressedListener != null) {
                    backPressedListener!!.onBackPressed()
                } else {
                    finish()
                }
            }
        }
        // At this point only an action bar that already exists is configured; if there is none,
        // the safe calls do nothing.
        setupActionBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleSubject.onNext(ActivityEvent.DESTROY)
        // The cleanup runs after DESTROY has been emitted, so bound streams have already been told
        // to end.
        ActivityCleanup.release(this)
    }

    override fun onPause() {
        super.onPause()
        lifecycleSubject.onNext(ActivityEvent.PAUSE)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        stateHolder.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(ActivityEvent.RESUME)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateHolder.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(ActivityEvent.START)
        // A null or empty name skips analytics for this screen.
        val screenName = getScreenName()
        if (!screenName.isNullOrEmpty()) {
            // If a screen name is provided, report this screen to analytics.
            analytics.trackScreen2(screenName)
        }
    }

    override fun onStop() {
        super.onStop()
        lifecycleSubject.onNext(ActivityEvent.STOP)
    }

    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        // The setup runs again so a toolbar set later also gets the up button and a hidden
        // progress bar.
        setupActionBar()
    }

    private fun setupActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        setProgressVisible(false)
    }

    private fun setProgressVisible(isVisible: Boolean) {
        // The toolbar is looked up by id in the activity's views, not taken from the argument; if
        // it or its progress bar is missing, nothing changes.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val progressBar: ProgressBar? = toolbar
            ?.findViewById<ProgressBar>(android.R.id.progress)
        progressBar?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Sets the listener that receives back presses while the search toolbar is closed.
     *
     * @param listener A listener notified instead of the activity finishing, or null to
     *                 finish the activity on back press.
     */
    fun setBackPressedListener(listener: BackPressedListener?) {
        // Only one listener is held, so a new one replaces the previous one.
        backPressedListener = listener
    }

    interface BackPressedListener {
        fun onBackPressed()
    }

    /**
     * Return null or an empty string to keep the screen out of analytics.
     */
    protected abstract fun getScreenName(): String?

    fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        // The stream ends at the event that matches the stage where it was subscribed. For
        // example, subscribing in onResume ends it on PAUSE, and subscribing in onCreate ends it
        // on DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject)
    }

    fun <T : Any> bindUntilEvent(event: ActivityEvent): ObservableTransformer<T, T> {
        // The subject replays its latest event, so asking for the event that is already current
        // ends the stream at once.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    companion object
}

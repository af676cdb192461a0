/*
 * Base fragment that injects its dependencies in onAttach and mirrors every lifecycle callback
 * into a BehaviorSubject for bindToLifecycle. It also tracks whether it is paused. It gives
 * subclasses the host activity's network monitor and the support action bar, and both are null
 * when the host does not provide them.
 */
package app.di

import analytics.CompositeAnalytics
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.component.HasFragmentComponent
import app.font2.FontManager
import app.network.ConnectivityMonitor
import app.util2.AppLog
import app.util2.ScreenConfig
import com.melvevex.toolkit.AppComponent
import javax.inject.Inject
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.android.RxLifecycleAndroid

abstract class BaseFragment : Fragment, HasFragmentComponent {
    /**
     * True from onPause until the next onResume.
     */
    private var paused: Boolean = false
    /**
     * Built in onAttach from the host activity, so it is only usable once the fragment is
     * attached.
     */
    lateinit var configuration: ScreenConfig

    @Inject
    lateinit var fontUtils: FontManager

    @Inject
    lateinit var analytics: CompositeAnalytics

    /**
     * lifecycle subject manager
     */
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()

    constructor() : super()

    /**
     * Fragment inflates this layout itself, so subclasses need not override onCreateView.
     */
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    fun <T : Any> bindToLifecycle(): ObservableTransformer<T, T> {
        // The stream ends at the event that matches the subscription stage. For example,
        // subscribing after onViewCreated (CREATE_VIEW) ends it on DESTROY_VIEW, and subscribing
        // in onAttach ends it on DETACH.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject)
    }

    protected val networkStateManager: ConnectivityMonitor?
        get() {
            // A detached fragment has a null activity, which fails the type check, so it also
            // returns null.
            return if (activity is BaseActivity) {
                (activity as BaseActivity?)!!.networkStateManager
            } else {
                null
            }
        }

    protected val actionBar: ActionBar?
        get() {
            // The activity is read once into a local so the smart cast on the following lines
            // holds.
            val activity = activity
            if (null != activity) {
                if (activity is AppCompatActivity) {
                    // This can still be null when the activity has no action bar.
                    return activity.getSupportActionBar()
                } else {
                    AppLog.error(
                        "Can't get support ActionBar because activity doesn't descend from "
                                + "ActionBarActivity"
                    )
                    return null
                }
            }
            // When detached, it returns null without logging.
            return null
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val daggerInjector: AppComponent = component
        // Injection runs after super.onAttach, when the host activity is available;
        // requireActivity on the next line relies on that.
        daggerInjector.injectBaseFragment(this)
        configuration = ScreenConfig(requireActivity())
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
    }

    override fun onDetach() {
        super.onDetach()
        lifecycleSubject.onNext(FragmentEvent.DETACH)
    }

    override fun onPause() {
        super.onPause()
        paused = true
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
    }

    override fun onResume() {
        super.onResume()
        paused = false
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    override fun onStop() {
        super.onStop()
        lifecycleSubject.onNext(FragmentEvent.STOP)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
    }

    companion object
}

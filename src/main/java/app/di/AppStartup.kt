/*
 * Runs one-time application startup. start() subscribes to activity visibility for analytics,
 * deletes a database, sets up Branch, installs the Coil image loader and default typeface, clears
 * cache files on a background coroutine, enqueues a font cache worker and turns off flyout
 * storage. The Firebase app instance id is fetched on a separate thread and, when present,
 * attached to Branch request metadata. The firstResume flag, shared by trackAppEntered and
 * setFirstResume, suppresses the "App Entered" event on the first activation.
 */
package app.di

import android.app.Application
import app.account.sync.ToolkitDb
import app.account.sync.deleteEmmDatabase
import app.billing.BillingCountryRepository
import app.flyout.FlyoutRepository
import app.font2.FontManager
import app.fonts.Fonts
import app.lifecycle.ActivityVisibilityTracker
import app.lifecycle.ApplicationStatusEvent
import app.lifecycle.ImagePickerManager
import app.prefs.AppPreferences
import app.resources.ImageDownloader
import analytics.CompositeAnalytics
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.melvevex.newton.editor.EditorFontCacheWorker
import com.melvevex.toolkit.ToolkitApplication
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import coil.Coil
import coil.ImageLoader
import io.branch.referral.Branch
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo

class AppStartup(
    app: Application,
    private val appPrefs: AppPreferences,
    private val aso: ActivityVisibilityTracker,
    private val appLoginManager: AccountSessionManager,
    private val analytics: CompositeAnalytics,
    private val fontUtils: FontManager,
    private val imageDownloader: ImageDownloader,
    private val imagePickerManager: ImagePickerManager,
    private val imageLoader: ImageLoader,
    private val billingManager: BillingCountryRepository
) {
    /**
     * Throws ClassCastException if the Application is not a ToolkitApplication.
     */
    private val app = app as ToolkitApplication
    private val disposables = CompositeDisposable()

    var isReady = false

    fun syncSucceeded(): Boolean {
        // runBlocking holds the calling thread until ensureSignedIn returns; any result other than
        // SUCCESS gives false.
        return runBlocking {
            appLoginManager.ensureSignedIn()
        } == AccountSessionManager.SignInResult.SUCCESS
    }

    fun start() {
        // Events are observed on the main thread, so trackAppEntered and firstResume are touched
        // there.
        aso.stateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                trackAppEntered(it)
            }
            .addTo(disposables)

        initNoop()
        initLogging()
        startServices()
        Coil.setImageLoader(imageLoader)
        // Typefaces are loaded before defaultTypeface is read for Fonts.
        fontUtils.loadTypefaces(app)
        Fonts.setDefaultTypeface(fontUtils.defaultTypeface)

        // File deletion runs on Dispatchers.Default, off the caller's thread, in a scope not tied
        // to any lifecycle.
        CoroutineScope(SupervisorJob()).launch(Dispatchers.Default) {
            clearCache()
        }

        EditorFontCacheWorker.enqueueUnique(app)
        FlyoutRepository.setStorageEnabled(false)
    }

    fun onPause() {
    }

    fun onResume() {
    }

    fun onTrimMemory(level: Int) {
    }

    private fun initNoop() {
    }

    private fun initLogging() {
        // Deletes the database through ToolkitDb.
        ToolkitDb.deleteEmmDatabase(app)
    }

    private var firstResume = true

    fun setFirstResume(value: Boolean) {
        firstResume = value
    }

    private fun startServices() {
        val prefs = appPrefs
        // Test mode and logging are turned on only when branchTestMode is set, before the auto
        // instance is obtained.
        if (prefs.branchTestMode) {
            Branch.enableTestMode()
            Branch.enableLogging()
        }

        Branch.getAutoInstance(app)

        // The instance id request starts on its own thread; the completion listener runs when the
        // task finishes.
        Thread {
            this@AppStartup.fetchFirebaseInstanceId()
        }.start()
    }

    private fun fetchFirebaseInstanceId() {
        val analytics = FirebaseAnalytics.getInstance(app)
        val task = analytics.appInstanceId
        task.addOnCompleteListener {
            storeInstanceId(it)
        }
    }

    private fun storeInstanceId(task: Task<*>) {
        // A failed task or a null result leaves Branch metadata unchanged.
        val instanceId = if (task.isSuccessful) task.result as String? else null
        if (instanceId != null) {
            val props = Branch.getInstance()
            props.setRequestMetadata("\$firebase_app_instance_id", instanceId)
        }
    }

    private fun clearCache() {
        // Only top-level files named like "settingsFile…dump" are deleted, e.g.
        // "settingsFile1.dump"; directories are skipped.
        app.cacheDir?.listFiles()
            ?.asSequence()
            ?.filter {
                it.isFile && it.name.startsWith("settingsFile") && it.name.endsWith("dump")
            }
            ?.forEach {
                it.delete()
            }
        imageDownloader.clearCache()
        imagePickerManager.clearTempFiles()
    }

    private fun trackAppEntered(state: ApplicationStatusEvent) {
        // Tracks only while signed in and the app is active, and never on the first event.
        if (appLoginManager.currentAccount != null && state.isApplicationActive) {
            if (!firstResume) {
                analytics.trackEvent("E:App Entered")
            }
        }
        // Reset on every event, including inactive or signed-out ones, so whichever event comes
        // first uses up the suppression.
        firstResume = false
    }

    companion object

}

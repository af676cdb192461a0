/*
 * Injects the library screens by handing the graph's constructor dependencies to the static
 * injector methods, one inject method for each screen type. The account prefs and the image
 * downloader are built lazily, once per graph, and then shared. The folder loader is handed out as
 * a Provider, and the two manager objects are made fresh for each injection. The nested Factory
 * gives back whatever graph its function returns.
 */
package imagepicker.di

import analytics.CompositeLogger
import android.app.Application
import app.account.sync.SyncManager
import app.api2.ApiClient
import app.di.AccountPrefs
import app.library.upload.UploadRepository
import app.library2.FolderInjector
import app.library2.FolderLoader
import app.library2.ImagePickerInjector
import app.library2.LibraryDashboardFragment
import app.library2.LibraryFragment
import app.library2.LibraryFragment2
import app.library2.LibraryFragmentInjector
import app.library2.LibraryImageSliderInjector
import app.lifecycle.ImagePickerManager
import app.lifecycle.PermissionManager
import app.prefs.AppPreferences
import app.provider.AccountPreferences
import app.resources.ImageDownloader
import app.text.PermissionChecker
import com.melvevex.appconnect.Account
import com.melvevex.imagepicker.LibraryImageSliderActivity
import com.squareup.moshi.Moshi
import javax.inject.Provider
import okhttp3.OkHttpClient

/**
 * The signed-in [account]'s [ImagePickerComponent]: fills the library screens' injected fields with
 * the session's library repository [library] (the one the account's syncs write through). One graph
 * a session: the four screens share its repository's selection and upload counters.
 */
class ImagePickerGraph(
    private val app: Application,
    private val moshi: Moshi,
    private val appPreferences: AppPreferences,
    private val crashReporting: CompositeLogger,
    private val api: ApiClient,
    private val account: Account,
    private val library: UploadRepository,
    private val permissions: PermissionChecker,
    private val syncManager: Provider<SyncManager>,
) : ImagePickerComponent {
    /**
     * Built on first use. The upload and gallery screens then receive this same instance.
     */
    private val accountPrefs by lazy { AccountPrefs(moshi, AccountPreferences(account, app)) }
    /**
     * This is a Provider rather than an instance, so each get makes a new FolderLoader over the
     * same repository.
     */
    private val folders = Provider { FolderLoader(library) }
    /**
     * Lazy, so the OkHttpClient is only made when the first slider activity is injected.
     */
    private val downloader by lazy { ImageDownloader(app, OkHttpClient()) }

    override fun injectSelection(fragment: LibraryFragment) {
        FolderInjector.injectPreferences(fragment, library)
        FolderInjector.injectCallbacks(fragment, syncManager)
        FolderInjector.injectTracker(fragment, permissions)
    }

    /**
     * Receives the Provider itself, so the fragment decides when a FolderLoader is made and how
     * many are made.
     */
    override fun injectUpload(fragment: LibraryFragment2) {
        LibraryFragmentInjector.injectFirst(fragment, folders)
        LibraryFragmentInjector.injectSecond(fragment, library)
        LibraryFragmentInjector.injectThird(fragment, accountPrefs)
    }

    override fun injectImageSlider(activity: LibraryImageSliderActivity) {
        LibraryImageSliderInjector.injectFirst(activity, downloader)
        LibraryImageSliderInjector.injectSecond(activity, library)
        LibraryImageSliderInjector.injectThird(activity, permissions)
    }

    /**
     * ImagePickerManager and PermissionManager are created anew for each fragment injected here.
     * The repository and prefs are shared.
     */
    override fun injectGallery(fragment: LibraryDashboardFragment) {
        ImagePickerInjector.injectFirst(fragment, appPreferences)
        ImagePickerInjector.injectSecond(fragment, crashReporting)
        ImagePickerInjector.injectThird(fragment, ImagePickerManager(app))
        ImagePickerInjector.injectFourth(fragment, folders)
        ImagePickerInjector.injectFifth(fragment, library)
        ImagePickerInjector.injectSixth(fragment, PermissionManager())
        // injectSelection passes the Provider, but this call resolves syncManager at injection
        // time, so a SyncManager must be obtainable at that point.
        ImagePickerInjector.injectSeventh(fragment, syncManager.get())
        ImagePickerInjector.injectEighth(fragment, permissions)
        ImagePickerInjector.injectNinth(fragment, accountPrefs)
    }

    /** Serves [ImagePickerComponent.Factory] ([ComponentProvider]) with the session's graph. */
    class Factory(private val graph: () -> ImagePickerGraph) : ImagePickerComponent.Factory {
        /**
         * Calls graph on every create. Whether the same graph comes back depends on that function.
         */
        override fun create(): ImagePickerComponent = graph()
    }
}

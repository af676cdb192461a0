package app.di4

import app.contacts.WorkerInjector
import com.melvevex.toolkit.AppComponent
import app.drasarel.DrasaRelService
import app.splash.CheckClientAccessUseCase
import com.melvevex.toolkit.account.details.AccountDetailsActivity
import com.melvevex.toolkit.account.settings.AccountSettingsActivity
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import contacts.dashboard.ContactsDashboardFragment
import com.melvevex.toolkit.notifications.NotificationsWorker
import imagepicker.di.ImagePickerComponent
import app.setup.VideoComponent
import javax.inject.Provider
import app.campaigns.picker.EditorInjector
import social3.SocialScreenInjector
import app.social3.SocialProfileUseCases
import com.melvevex.toolkit.video.VideoPickerActivity

/**
 * The signed-in account's graph (per-account injections of [AppComponent]) together with the
 * feature sub-graphs ToolkitApplication hands out while that account is signed in.
 */
interface SessionComponent : AppComponent {
    fun featureComponentProvider(): Provider<WorkerInjector>

    fun socialScreenInjectorProvider(): Provider<SocialScreenInjector>

    fun pendingFlusher(): PendingFlusher

    /** The account's feature access service (DrasaRelWorkerFactory refreshes it). */
    fun getApiService(): DrasaRelService

    /** The launch access check of this account (DelegateActivity reads it through AccountSessionManager.currentSession()). */
    fun accountStatus(): CheckClientAccessUseCase

    /** Writes the session's waiting changes out when the app goes to the background. */
    interface PendingFlusher {
        suspend fun flush()
    }

    // social:
    /** The account's social connections and profiles (the social settings screen lists and connects them). */
    fun socialProfileUseCases(): SocialProfileUseCases

    fun imagePickerComponentProvider(): Provider<ImagePickerComponent>

    fun videoComponentProvider(): Provider<VideoComponent>

    /** The email editor activities' injector (ToolkitApplication hands it out as their EditorHost). */
    fun editorInjectorProvider(): Provider<EditorInjector>

    fun injectLegacyDashboard(target: LegacyDashboardActivity)

    fun injectContactsDashboard(target: ContactsDashboardFragment)

    fun injectNotificationsWorker(target: NotificationsWorker)


    // account:
    /** The account details screen (and the settings, plans and cancellation screens it routes to). */
    fun inject(activity: AccountDetailsActivity)

    /** The account settings (the dashboard drawer's Settings and Plans), on the same container. */
    fun injectAccountSettings(activity: AccountSettingsActivity)

    // video:
    /** The account's Vimeo video list (the video editor's picker). */
    fun injectVideoPicker(activity: VideoPickerActivity)
}

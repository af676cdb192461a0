// The rest of SessionComponent (src/main/java/app/di4/SessionComponent.kt): what it gains when the start chain lands, with the dashboard's tabs and
// screens it injects (they compile together only; see the README). Each "// at" line says where the lines after it go.
package app.di4

// at line 7 (import app.splash.CheckClientAccessUseCase)
import com.melvevex.toolkit.account.details.AccountDetailsActivity
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import contacts.dashboard.ContactsDashboardFragment
import com.melvevex.toolkit.notifications.NotificationsWorker
import imagepicker.di.ImagePickerComponent
// at line 25 (interface SessionComponent : AppComponent {)
    fun imagePickerComponentProvider(): Provider<ImagePickerComponent>

// at line 35 (interface SessionComponent : AppComponent {)
    fun injectLegacyDashboard(target: LegacyDashboardActivity)

    fun injectContactsDashboard(target: ContactsDashboardFragment)

    fun injectNotificationsWorker(target: NotificationsWorker)

// at line 49 (interface SessionComponent : AppComponent {)

    // account:
    /** The account details screen (and the settings, plans and cancellation screens it routes to). */
    fun inject(activity: AccountDetailsActivity)

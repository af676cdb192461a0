// The rest of SessionComponent (src/main/java/app/di4/SessionComponent.kt): the per-account injections of the start
// chain's screens and the image picker graph, which wait in src/unbuilt/java with LegacyDashboardActivity. Each joins
// SessionComponent (member and imports) when its screen compiles; SessionGraph.2.kt holds the implementations.
package app.di4

import com.melvevex.toolkit.account.details.AccountDetailsActivity
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.notifications.NotificationsWorker
import imagepicker.di.ImagePickerComponent

interface SessionComponent : AppComponent {
    fun imagePickerComponentProvider(): Provider<ImagePickerComponent>

    fun injectLegacyDashboard(target: LegacyDashboardActivity)

    fun injectNotificationsWorker(target: NotificationsWorker)

    // account:
    /** The account details screen (and the settings, plans and cancellation screens it routes to). */
    fun inject(activity: AccountDetailsActivity)
}

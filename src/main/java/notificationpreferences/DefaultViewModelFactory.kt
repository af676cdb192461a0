/*
 * Builds a NotificationSettingsViewModel from three held dependencies and can be used directly as
 * a function of CreationExtras, which the navigation code passes to addInitializer.
 */
package notificationpreferences

import analytics.CompositeAnalytics
import androidx.lifecycle.viewmodel.CreationExtras
import app.config.CompositeConfigSource
import app.settings2.NotificationUseCases
import notifications.preferences.NotificationSettingsViewModel

class DefaultViewModelFactory(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val notificationUseCases: NotificationUseCases,
) : (CreationExtras) -> NotificationSettingsViewModel {
    /**
     * The CreationExtras argument is never read, so each call returns a new instance built from
     * the same dependencies.
     */
    fun createViewModel(scope: CreationExtras) = NotificationSettingsViewModel(
        analytics = analytics,
        remoteParameters = remoteParameters,
        notificationUseCases = notificationUseCases,
    )

    override fun invoke(p1: CreationExtras) = createViewModel(p1)
}

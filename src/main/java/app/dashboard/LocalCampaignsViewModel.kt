package app.dashboard

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import campaigns.dashboard.DashboardViewModel

/**
 * The Campaigns tab's view model, provided by CampaignsDashboardFragment to the screens of its
 * navigation container. Reading it where none was provided fails at once.
 */
val LocalCampaignsViewModel: ProvidableCompositionLocal<DashboardViewModel> = staticCompositionLocalOf {
    throw IllegalStateException("No DashboardViewModel provided")
}

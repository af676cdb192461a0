/*
 * Groups four fetcher and supplier dependencies into one constructor argument, which
 * DashboardViewModel unpacks into its campaign list model.
 */
package campaigns.dashboard

import app.campaign2.NameFetcher
import app.campaign2.PageFetcher
import app.campaign2.TaskSupplier
import app.campaign2.ValueSupplier

class CampaignUseCases constructor(
    val getCampaigns: PageFetcher,
    val getCampaignDetailsUseCase: NameFetcher,
    val has3GECampaignsUseCase: TaskSupplier,
    val getCampaignEventsUseCase: ValueSupplier
)

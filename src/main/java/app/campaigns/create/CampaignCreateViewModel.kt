/*
 * Android ViewModel that builds one CreateCampaignPresenter from the injected dependencies and
 * ties the presenter's lifetime to its own. The arguments are passed in the presenter's parameter
 * order, which differs from this constructor's order. When the ViewModel is cleared, the presenter
 * is disposed so that its subscriptions end.
 */
package app.campaigns.create

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.account.AccountStatus
import app.campaigns.picker.CampaignDraft
import app.drasarel.DrasaRelService
import app.provider.Preference
import app.text.PermissionChecker

class CampaignCreateViewModel(
    analytics: CompositeAnalytics,
    userAccessValidator: PermissionChecker,
    drasaRel: DrasaRelService,
    campaignsUserPreferences: CampaignDraft,
    accountStatusPref: Preference<AccountStatus>,
) : ViewModel() {

    val presenter = CreateCampaignPresenter(
        analytics,
        campaignsUserPreferences,
        accountStatusPref,
        userAccessValidator,
        drasaRel,
    )

    /**
     * Without this dispose, the presenter's settings subscription would outlive the screen.
     */
    override fun onCleared() {
        presenter.dispose()
    }
}

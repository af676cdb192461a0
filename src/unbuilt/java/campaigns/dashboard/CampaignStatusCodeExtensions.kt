package campaigns.dashboard

import app.campaign.CampaignTypes
import campaign.CampaignStatus
import campaign.CampaignType
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.campaigns.picker.ResourceIds
import app.contentunavailable.ColorTokens

/**
 * Badge background. DONE depends on the type: event and landing-page types take the draft colour,
 * all others neutral. This when has no else, so a new status fails to compile until it gets a
 * colour here.
 */
internal fun CampaignStatus.statusColor(type: CampaignType): Color = when (this) {
    CampaignStatus.DRAFT -> ColorTokens.statusDraft()
    CampaignStatus.STAGED -> ColorTokens.statusNeutral()
    CampaignStatus.SCHEDULED -> ColorTokens.statusScheduled()
    CampaignStatus.EXECUTING -> ColorTokens.statusScheduled()
    CampaignStatus.ACTIVE -> ColorTokens.statusNeutral()
    CampaignStatus.PAUSED -> ColorTokens.statusNeutral()
    CampaignStatus.SUSPENDED -> ColorTokens.statusNeutral()
    CampaignStatus.REMOVED -> ColorTokens.statusNeutral()
    CampaignStatus.DONE -> when (type) {
        in CampaignTypes.eventTypes -> ColorTokens.statusDraft()
        in CampaignTypes.landingPageTypes -> ColorTokens.statusDraft()
        else -> ColorTokens.statusNeutral()
    }
    CampaignStatus.ERROR -> ColorTokens.statusError()
    CampaignStatus.INITIALIZING -> ColorTokens.statusNeutral()
    CampaignStatus.PLACEHOLDER -> ColorTokens.statusNeutral()
}

@Composable
fun CampaignStatus.getStringResource(type: CampaignType): String = when (this) {
    CampaignStatus.DRAFT -> stringResource(ResourceIds.statusDraft)
    CampaignStatus.STAGED -> stringResource(ResourceIds.statusStaged)
    CampaignStatus.SCHEDULED -> stringResource(ResourceIds.statusScheduled)
    CampaignStatus.EXECUTING -> stringResource(ResourceIds.statusExecuting)
    CampaignStatus.ACTIVE -> stringResource(ResourceIds.statusActive)
    CampaignStatus.PAUSED -> stringResource(ResourceIds.statusPaused)
    CampaignStatus.SUSPENDED -> stringResource(ResourceIds.statusSuspended)
    CampaignStatus.REMOVED -> stringResource(ResourceIds.statusRemoved)
    // Social post types are checked first, so a type also in the event or landing-page sets gets
    // the social post label. statusColor never checks social post types.
    CampaignStatus.DONE -> when (type) {
        in CampaignTypes.socialPostTypes -> stringResource(ResourceIds.statusDoneSocialPost)
        in CampaignTypes.eventTypes -> stringResource(ResourceIds.statusDoneEventOrLandingPage)
        in CampaignTypes.landingPageTypes -> stringResource(ResourceIds.statusDoneEventOrLandingPage)
        else -> stringResource(ResourceIds.statusDone)
    }
    CampaignStatus.ERROR -> stringResource(ResourceIds.statusError)
    CampaignStatus.INITIALIZING -> stringResource(ResourceIds.statusInitializing)
    CampaignStatus.PLACEHOLDER -> stringResource(ResourceIds.statusPlaceholder)
}

/**
 * White text goes exactly where statusColor gives a draft or error background. Other statuses get
 * textPrimary, so a background change there needs the matching change here.
 */
internal fun CampaignStatus.statusContentColor(type: CampaignType): Color = when (this) {
    CampaignStatus.DRAFT -> Color.White
    CampaignStatus.ERROR -> Color.White
    CampaignStatus.DONE -> when (type) {
        in CampaignTypes.eventTypes -> Color.White
        in CampaignTypes.landingPageTypes -> Color.White
        else -> ColorTokens.textPrimary()
    }
    else -> ColorTokens.textPrimary()
}

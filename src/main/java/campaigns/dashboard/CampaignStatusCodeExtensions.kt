/*
 * Maps a campaign status, together with its campaign type, to a badge background color, a
 * localized label and a content (text) color. Every status except DONE gets the same result
 * whatever the type. For DONE, event and landing page types get the draft background and white
 * text, while other types get the neutral background and primary text. Social post types differ
 * only in their label. `statusColor` and `statusContentColor` must stay in step so that each
 * background is paired with a readable foreground.
 */
package campaigns.dashboard

import app.campaign.CampaignTypes
import campaign.CampaignStatus
import campaign.CampaignType
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.campaigns.picker.ResourceIds
import app.contentunavailable.ColorTokens

internal fun CampaignStatus.statusColor(type: CampaignType): Color = when (this) {
    CampaignStatus.DRAFT -> Color(ColorTokens.statusDraft().toULong())
    CampaignStatus.STAGED -> Color(ColorTokens.statusNeutral().toULong())
    CampaignStatus.SCHEDULED -> Color(ColorTokens.statusScheduled().toULong())
    CampaignStatus.EXECUTING -> Color(ColorTokens.statusScheduled().toULong())
    CampaignStatus.ACTIVE -> Color(ColorTokens.statusNeutral().toULong())
    CampaignStatus.PAUSED -> Color(ColorTokens.statusNeutral().toULong())
    CampaignStatus.SUSPENDED -> Color(ColorTokens.statusNeutral().toULong())
    CampaignStatus.REMOVED -> Color(ColorTokens.statusNeutral().toULong())
    // Event and landing page types get the draft background here; `statusContentColor` pairs that
    // with white text, while every other type, social posts included, falls to neutral.
    CampaignStatus.DONE -> when (type) {
        in CampaignTypes.eventTypes -> Color(ColorTokens.statusDraft().toULong())
        in CampaignTypes.landingPageTypes -> Color(ColorTokens.statusDraft().toULong())
        else -> Color(ColorTokens.statusNeutral().toULong())
    }
    CampaignStatus.ERROR -> Color(ColorTokens.statusError().toULong())
    CampaignStatus.INITIALIZING -> Color(ColorTokens.statusNeutral().toULong())
    CampaignStatus.PLACEHOLDER -> Color(ColorTokens.statusNeutral().toULong())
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
    // Social post types are tested first, so a type that also belongs to the event or landing page
    // sets gets the social post label, even though `statusColor` still gives it the draft
    // background.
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
 * White is returned only where `statusColor` picks the draft or error background: DRAFT, ERROR,
 * and DONE for event or landing page types. Every other status, including SCHEDULED and EXECUTING,
 * uses the primary text color.
 */
internal fun CampaignStatus.statusContentColor(type: CampaignType): Color = when (this) {
    CampaignStatus.DRAFT -> Color.White
    CampaignStatus.ERROR -> Color.White
    CampaignStatus.DONE -> when (type) {
        in CampaignTypes.eventTypes -> Color.White
        in CampaignTypes.landingPageTypes -> Color.White
        else -> Color(ColorTokens.textPrimary().toULong())
    }
    else -> Color(ColorTokens.textPrimary().toULong())
}

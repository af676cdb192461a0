/*
 * Bundles eight yes/no campaign permissions, all computed once from a PermissionChecker by the
 * secondary constructor, so callers read plain booleans instead of querying the checker each time.
 */
package app.campaign

import app.account.ContactsSegmentationFeatures
import app.account.EngagementSegmentsFeatures
import app.account.ReportingDrillDownFeatures
import app.account.ResendNonOpenersFeatures
import app.account.StandardCampaignFeatures
import app.text.CampaignScopes
import app.text.PermissionChecker

/**
 * hasSendPrivilege : Boolean;
 * isSendNowAllowed : Boolean;
 * isScheduleForLaterAllowed : Boolean;
 * hasDeletePrivilege : Boolean;
 * isRSNOAllowed : Boolean;
 * hasReportingDrillDownAccess : Boolean;
 * isSendToSegmentAllowed : Boolean;
 * isPrebuiltSegmentsAllowed : Boolean;
 *
 * implements:
 *           The Campaign Privileges
 *
 */
data class CampaignPrivileges (

    val hasSendPrivilege : Boolean,
    val isSendNowAllowed : Boolean,
    val isScheduleForLaterAllowed : Boolean,
    val hasDeletePrivilege : Boolean,
    val isRSNOAllowed : Boolean,
    val hasReportingDrillDownAccess : Boolean,
    val isSendToSegmentAllowed : Boolean,
    val isPrebuiltSegmentsAllowed : Boolean
){

    /**
     * Send and delete come from hasScope and the other six from isAllowed feature checks. Send-now
     * passes with either the schedule or the advanced feature, but schedule-for-later needs
     * advanced. An account with only schedule can therefore send now but not schedule.
     * Send-to-segment accepts base or advanced contacts segmentation. The arguments are positional
     * and all Boolean, so a swapped pair would still compile.
     */
    constructor(validator: PermissionChecker): this(
            validator.hasScope(CampaignScopes.sendScope),
            validator.isAllowed(StandardCampaignFeatures.INSTANCE.schedule) || validator.isAllowed(StandardCampaignFeatures.INSTANCE.advanced),
            validator.isAllowed(StandardCampaignFeatures.INSTANCE.advanced),
            validator.hasScope(CampaignScopes.deleteScope),
            validator.isAllowed(ResendNonOpenersFeatures.INSTANCE.base),
            validator.isAllowed(ReportingDrillDownFeatures.INSTANCE.base),
            validator.isAllowed(ContactsSegmentationFeatures.INSTANCE.base) || validator.isAllowed(ContactsSegmentationFeatures.INSTANCE.advanced),
            validator.isAllowed(EngagementSegmentsFeatures.INSTANCE.base))
}

/*
 * Builds an SmsActivityDetails snapshot from a DorsaTecActivity plus scheduling, last-send,
 * open-count and tracking values that the caller supplies. The activity's identifiers, texts and
 * timestamps are copied field by field. Its gateway status is translated into the app's
 * CampaignStatus through a one-to-one switch. A mask-based variant lets callers reset any of the
 * four extra values to its default before it delegates to the main builder.
 */
package app.dorsatec;

import app.di.providers.SmsActivityDetails;

import campaign.CampaignStatus;

import com.melvevex.appgateway.reporting.TrackingSummary;
import com.melvevex.appgateway.sms.DorsaTec;
import com.melvevex.appgateway.sms.DorsaTecActivity;

import kotlin.NoWhenBranchMatchedException;

import java.util.Date;

public abstract class CampaignSnapshotMapper {
    /**
     * Arguments are passed to the SmsActivityDetails constructor by position, so their order must
     * match it. The current status is the only field that is converted rather than copied.
     */
    static final SmsActivityDetails toCampaignSnapshot(
            DorsaTecActivity activity,
            Date scheduledDate,
            Date lastSentDate,
            int openCount,
            TrackingSummary trackingSummary) {
        return new SmsActivityDetails(
                activity.getCampaignActivityId(),
                activity.getCampaignId(),
                activity.getType(),
                activity.getTypeName(),
                activity.getName(),
                CampaignSnapshotMapper.toCampaignStatus(activity.getCurrentStatus()),
                activity.getContent(),
                activity.getFooter(),
                activity.getFromName(),
                activity.getDocumentId(),
                activity.getCreatedAt(),
                activity.getUpdatedAt(),
                scheduledDate,
                lastSentDate,
                openCount,
                trackingSummary
        );
    }

    // Each set bit of the mask replaces the matching argument with its default value.
    static SmsActivityDetails toCampaignSnapshotWithDefaults(
            DorsaTecActivity activity,
            Date scheduledDate,
            Date lastSentDate,
            int openCount,
            TrackingSummary trackingSummary,
            int defaultsMask,
            Object unused) {
        // Example: mask 5 sets bits 1 and 4, so the scheduled date is passed as null and the open
        // count as 0, while the last-sent date and the tracking summary are kept.
        return toCampaignSnapshot(
                activity,
                (defaultsMask & 1) != 0 ? null : scheduledDate,
                (defaultsMask & 2) != 0 ? null : lastSentDate,
                (defaultsMask & 4) != 0 ? 0 : openCount,
                (defaultsMask & 8) != 0 ? null : trackingSummary
        );
    }

    private static final CampaignStatus toCampaignStatus(DorsaTec.Status status) {
        // Each gateway status maps to the CampaignStatus constant of the same name. Any other
        // value reaches default and throws NoWhenBranchMatchedException, and a null status throws
        // NullPointerException from the switch itself.
        switch (status) {
            case DRAFT:
                return CampaignStatus.DRAFT;
            case STAGED:
                return CampaignStatus.STAGED;
            case SCHEDULED:
                return CampaignStatus.SCHEDULED;
            case EXECUTING:
                return CampaignStatus.EXECUTING;
            case ACTIVE:
                return CampaignStatus.ACTIVE;
            case PAUSED:
                return CampaignStatus.PAUSED;
            case SUSPENDED:
                return CampaignStatus.SUSPENDED;
            case REMOVED:
                return CampaignStatus.REMOVED;
            case DONE:
                return CampaignStatus.DONE;
            case ERROR:
                return CampaignStatus.ERROR;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}

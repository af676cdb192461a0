/*
 * Turns campaign detail state into an EmailActivityEngagementInfo row for one tracked statistic,
 * and maps snapshot metrics to tracking activity types. buildReport and toReportType only delegate
 * to the private createReportRow and mapStatType. A row needs three lookups in order: an activity
 * id, a sent date, then an optional stats Bundle. The first two must succeed or the result is
 * null, while a failed third leaves the stats null. isResend takes the id and stats from the
 * resend entry in the performance data, and the date from the details' resend date.
 */
package app.campaign.analytics;

import app.campaign.CampaignActivityTrackingSummary;
import app.campaign.CampaignRatesKtKt;
import app.campaign.CampaignSnapshot;
import app.campaign.EmailActivityEngagementInfo;
import app.campaign.ObriLixActivityPerformanceData;
import app.campaign.ObriLixPerformance;
import app.campaign.ReportMetric;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import campaign.content.EmailActivityDetails;
import campaign.content.TrackingActivityData;

import com.melvevex.appgateway.reporting.CampaignStats;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public abstract class ReportMapper {
    /**
     * Returns null when no activity id or no sent date is found for the chosen activity.
     */
    public static final EmailActivityEngagementInfo buildReport(CampaignDetailsViewModel.CampaignDetailsState state, TrackingActivityData.TrackingActivityType statType, boolean isResend) {
        return createReportRow(state, statType, isResend);
    }

    public static final TrackingActivityData.TrackingActivityType toReportType(CampaignSnapshot snapshot) {
        return mapStatType(snapshot);
    }

    /**
     * For example, with isResend false and details holding activity id "a1" and a last sent date
     * but no campaign stats, the row gets id "a1", that date and null stats. With isResend true
     * and no performance data, the id is null and the method returns null before any date is read.
     */
    private static final EmailActivityEngagementInfo createReportRow(CampaignDetailsViewModel.CampaignDetailsState state, TrackingActivityData.TrackingActivityType statType, boolean isResend) {
        Bundle stats = null;
        String campaignId;
        if (isResend) {
            ObriLixPerformance performance = state.getCampaignPerformanceData();
            if (performance != null) {
                // findResend may yield null when the performance data holds no resend entry, which
                // ends the method with null below.
                ObriLixActivityPerformanceData resend = CampaignRatesKtKt.findResend(performance);
                if (resend != null) {
                    campaignId = resend.getActivityId();
                } else {
                    campaignId = null;
                }
            } else {
                campaignId = null;
            }
        } else {
            EmailActivityDetails activityDetails = state.getEmailActivityDetails();
            if (activityDetails != null) {
                campaignId = activityDetails.getActivityId();
            } else {
                campaignId = null;
            }
        }
        if (campaignId == null) {
            return null;
        }
        String reportId = campaignId;
        // The date comes from the email activity details even for a resend, so a resend row needs
        // both the performance data and the details to be present.
        EmailActivityDetails details = state.getEmailActivityDetails();
        Date sentTime;
        if (isResend) {
            if (details != null) {
                sentTime = details.getResendDate();
            } else {
                sentTime = null;
            }
        } else if (details != null) {
            sentTime = details.getLastSentDate();
        } else {
            sentTime = null;
        }
        if (sentTime == null) {
            return null;
        }
        // The resend entry is looked up again rather than kept from the id step. A missing summary
        // or map at any point leaves stats null instead of failing.
        if (isResend) {
            ObriLixPerformance resendPerformance = state.getCampaignPerformanceData();
            if (resendPerformance != null) {
                ObriLixActivityPerformanceData resend = CampaignRatesKtKt.findResend(resendPerformance);
                if (resend != null) {
                    CampaignActivityTrackingSummary trackingSummary = resend.getTrackingSummary();
                    if (trackingSummary != null) {
                        Map statsMap = trackingSummary.getStats();
                        if (statsMap != null) {
                            Collection statEntries = MapsKt.toList(statsMap);
                            if (statEntries != null) {
                                // Each map entry becomes a Pair, so the Bundle holds the map's
                                // keys and values. bundleOf throws IllegalArgumentException for a
                                // value type a Bundle cannot hold.
                                Pair[] statPairs = (Pair[]) statEntries.toArray(new Pair[0]);
                                if (statPairs != null) {
                                    stats = BundleKt.bundleOf(Arrays.copyOf(statPairs, statPairs.length));
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Same conversion for a normal send, with the stats taken from the details'
            // CampaignStats instead.
            EmailActivityDetails reportDetails = state.getEmailActivityDetails();
            if (reportDetails != null) {
                CampaignStats campaignStats = reportDetails.getCampaignStats();
                if (campaignStats != null) {
                    Map statsMap = campaignStats.getStats();
                    if (statsMap != null) {
                        Collection statEntries = MapsKt.toList(statsMap);
                        if (statEntries != null) {
                            Pair[] statPairs = (Pair[]) statEntries.toArray(new Pair[0]);
                            if (statPairs != null) {
                                stats = BundleKt.bundleOf(Arrays.copyOf(statPairs, statPairs.length));
                            }
                        }
                    }
                }
            }
        }
        // The campaign id, name, type and status come from the state itself. reportId is the
        // activity id found above.
        return new EmailActivityEngagementInfo(reportId, statType, state.getCampaignId(), state.getName(), state.getType(), state.getStatus(), sentTime, isResend, stats);
    }

    /**
     * snapshot.getId() must be non-null, since a switch on a null enum throws
     * NullPointerException. OPENS and ALL_OPENS both map to UNIQUE_OPENS, UNSUBSCRIBES maps to
     * OPTOUTS, and any metric not listed yields null.
     */
    private static final TrackingActivityData.TrackingActivityType mapStatType(CampaignSnapshot snapshot) {
        ReportMetric metric = snapshot.getId();
        switch (metric) {
            case SENDS:
                return TrackingActivityData.TrackingActivityType.SENDS;
            case OPENS:
                return TrackingActivityData.TrackingActivityType.UNIQUE_OPENS;
            case CLICKS:
                return TrackingActivityData.TrackingActivityType.CLICKS;
            case DID_NOT_OPEN:
                return TrackingActivityData.TrackingActivityType.DID_NOT_OPENS;
            case BOUNCES:
                return TrackingActivityData.TrackingActivityType.BOUNCES;
            case UNSUBSCRIBES:
                return TrackingActivityData.TrackingActivityType.OPTOUTS;
            case CONFIRMED_OPENS:
                return TrackingActivityData.TrackingActivityType.UNIQUE_CONFIRMED_OPENS;
            case PROXY_OPENS:
                return TrackingActivityData.TrackingActivityType.UNIQUE_PROXY_OPENS;
            case ALL_OPENS:
                return TrackingActivityData.TrackingActivityType.UNIQUE_OPENS;
            default:
                return null;
        }
    }
}

/*
 * Callback with one method that takes two strings and a CampaignStatus.
 */
package app.campaign.analytics;

import campaign.CampaignStatus;

public interface ReportListener {
    void notifyResult(String openMails, String clicks, CampaignStatus clickDetails);
}

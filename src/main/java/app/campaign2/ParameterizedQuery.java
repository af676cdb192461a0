/*
 * Contract taking two strings and a CampaignStatus, answering with a Single.
 */
package app.campaign2;

import campaign.CampaignStatus;

import io.reactivex.rxjava3.core.Single;

public interface ParameterizedQuery {
   Single query(String first, String second, CampaignStatus status);
}

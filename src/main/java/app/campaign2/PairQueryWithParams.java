/*
 * Contract querying with two strings plus a CampaignStatus, returning a Single.
 */
package app.campaign2;

import campaign.CampaignStatus;

import io.reactivex.rxjava3.core.Single;

public interface PairQueryWithParams {
   Single queryPairWith(String first, String second, CampaignStatus status);
}

/*
 * Contract fetching a page by CampaignFilterCriteria, page number and size, as a Single.
 */
package app.campaign2;

import app.campaign.CampaignFilterCriteria;

import io.reactivex.rxjava3.core.Single;

public interface PageFetcher {
   Single fetchPage(CampaignFilterCriteria criteria, int page, int size);
}

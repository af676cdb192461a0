package app.dorsatec;

import campaign.CampaignStatus;

import xy.Single;

public interface CampaignActivityFactory {
    /**
     * Builds a Single for the campaign with this id and status.
     */
    Single create(String id, CampaignStatus campaignStatus);
}

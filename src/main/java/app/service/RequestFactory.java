package app.service;

import campaign.CampaignStatus;

import reactive.AsyncValue;

public interface RequestFactory {
    /**
     * Produces an asynchronous value from a status string, a campaign status and sender details.
     */
    AsyncValue create(String status,
                             CampaignStatus token, String fromName, String fromEmail);
}

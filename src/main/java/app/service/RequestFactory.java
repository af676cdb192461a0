/*
 * Builds an untyped Single from a status string, a CampaignStatus, fromName and fromEmail.
 */
package app.service;

import campaign.CampaignStatus;

import io.reactivex.rxjava3.core.Single;

public interface RequestFactory {
    Single create(String status,
                             CampaignStatus token, String fromName, String fromEmail);
}

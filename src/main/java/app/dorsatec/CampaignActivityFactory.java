/*
 * Declares an asynchronous factory that builds result-wrapped SMS activity details for an id and a
 * campaign status.
 */
package app.dorsatec;

import campaign.CampaignStatus;

import io.reactivex.rxjava3.core.Single;

public interface CampaignActivityFactory {
    Single<kotlin.Result<app.di.providers.SmsActivityDetails>> create(String id, CampaignStatus campaignStatus);
}

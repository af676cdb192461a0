package app.social3;

import campaign.CampaignStatus;

/**
 * Suspending search by query text and CampaignStatus; result arrives through the Continuation.
 */
public interface GetSocialPostDetails {
  Object search(String query, CampaignStatus status, kotlin.coroutines.Continuation continuation);
}

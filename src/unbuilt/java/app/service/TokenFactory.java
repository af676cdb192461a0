/*
 * Single-method factory producing an AsyncValue from a key, a value and a CampaignStatus.
 */
package app.service;

import campaign.CampaignStatus;

import reactive.AsyncValue;

public interface TokenFactory {
    AsyncValue create(String key, String value,
                             CampaignStatus instance);
}

package app.contacts3;

import java.util.Date;

import rx.Single;

/**
 * The Single is raw, so the emitted type is unchecked here.
 */
public interface CampaignDateQuery {
    Single query(String key, Date start, Date end);
}

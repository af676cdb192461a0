/*
 * Queries by string key and a Date range, returning an RxJava Single.
 */
package app.contacts3;

import java.util.Date;

import io.reactivex.rxjava3.core.Single;

public interface CampaignDateQuery {
    Single query(String key, Date start, Date end);
}

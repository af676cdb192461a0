/*
 * Contract taking an id, a CampaignDocument and a boolean flag, answering with a Single.
 */
package app.campaign2;

import app.link.CampaignDocument;

import io.reactivex.rxjava3.core.Single;

public interface FilterQuery {
   Single queryFiltered(String id, CampaignDocument document, boolean flag);
}

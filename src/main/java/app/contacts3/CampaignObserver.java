/*
 * Same shape as CampaignListener: one onUpdate callback that takes a ChangeEvent.
 */
package app.contacts3;

import app.changeevent.ChangeEvent;

public interface CampaignObserver {
    void onUpdate(ChangeEvent changeEvent);
}

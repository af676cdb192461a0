/*
 * Contract taking an id and an EmailActivityResendSchedule2, answering with an untyped Single.
 */
package app.campaign2;

import campaign.content.EmailActivityResendSchedule2;

import io.reactivex.rxjava3.core.Single;

public interface CreateResendToNonOpenersUseCase {
   Single fetchWithOptions(String id, EmailActivityResendSchedule2 schedule);
}

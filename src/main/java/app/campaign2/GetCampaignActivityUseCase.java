/*
 * Contract mapping a single string id to an untyped RxJava Single.
 */
package app.campaign2;

import io.reactivex.rxjava3.core.Single;

public interface GetCampaignActivityUseCase {
   Single fetch(String id);
}

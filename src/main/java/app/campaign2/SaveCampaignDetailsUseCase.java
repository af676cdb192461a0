/*
 * Contract taking one ObriLixActivity and answering with an untyped Single.
 */
package app.campaign2;

import com.melvevex.appgateway.emails.ObriLixActivity;

import io.reactivex.rxjava3.core.Single;

public interface SaveCampaignDetailsUseCase {
   Single queryActivity(ObriLixActivity activity);
}

/*
 * Contract taking an ObriLixActivity and a Date, answering with an untyped Single.
 */
package app.campaign2;

import com.melvevex.appgateway.emails.ObriLixActivity;

import java.util.Date;

import io.reactivex.rxjava3.core.Single;

public interface SaveAndScheduleCampaignUseCase {
   Single reportActivity(ObriLixActivity activity, Date date);
}

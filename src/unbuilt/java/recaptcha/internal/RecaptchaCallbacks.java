/*
 * Binder callback contract that delivers either a token or an error payload, each together with a
 * Status.
 */
package recaptcha.internal;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import wp.ErrorData;
import wp.TokenData;

public interface RecaptchaCallbacks extends IInterface {
    void onTokenResponse(Status status, TokenData tokenData);
    void onErrorResponse(Status status, ErrorData errorData);
}

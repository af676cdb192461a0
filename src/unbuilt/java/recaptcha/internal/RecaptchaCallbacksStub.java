/*
 * Receives binder callbacks and decodes them. Code 1 carries a Status and TokenData for
 * onTokenResponse, code 2 carries a Status and ErrorData for onErrorResponse, and any other code
 * is reported as unhandled by returning false.
 */
package recaptcha.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import wp.ErrorData;
import wp.TokenData;

public abstract class RecaptchaCallbacksStub extends RecaptchaBaseStub implements RecaptchaCallbacks {
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if(code != 1) {
            if(code != 2) {
                return false;
            } else {
                Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
                ErrorData errorData = (ErrorData) ParcelHelper.readParcelable(data, ErrorData.CREATOR);
                ParcelHelper.enforceEnd(data);
                this.onErrorResponse(status, errorData);
            }
        } else {
            // Fields must be read in wire order, the status first and then the payload, before the
            // callback runs.
            Status status = (Status)ParcelHelper.readParcelable(data, Status.CREATOR);
            TokenData tokenData = (TokenData)ParcelHelper.readParcelable(data, TokenData.CREATOR);
            ParcelHelper.enforceEnd(data);
            this.onTokenResponse(status, tokenData);
        }
        return true;
    }

    public RecaptchaCallbacksStub() {
        super("com.google.android.gms.recaptchabase.internal.IRecaptchaBaseCallbacks");
    }
}

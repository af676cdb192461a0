/*
 * Sends the two service calls over binder. Each call writes the callbacks interface and a request
 * parcelable into a token-stamped parcel. It then transacts with code 1 for executeRecaptcha or
 * code 2 for executeAction.
 */
package recaptcha.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import wp.ActionRequest;
import wp.ExecuteRequest;

public final class RecaptchaServiceProxy extends RecaptchaBaseProxy implements IInterface {
    RecaptchaServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.recaptchabase.internal.IRecaptchaBaseService");
    }

    public final void executeRecaptcha(RecaptchaCallbacks recaptchaCallbacks, ExecuteRequest executeRequest) {
        Parcel parcel = this.newParcel();
        ParcelHelper.writeInterface(parcel, recaptchaCallbacks);
        ParcelHelper.writeParcelable(parcel, executeRequest);
        // The reply is checked only for an exception from the remote side; no result is read from
        // it here.
        this.transactAndRead(1, parcel);
    }

    public final void executeAction(RecaptchaCallbacks recaptchaCallbacks, ActionRequest actionRequest) {
        Parcel parcel = this.newParcel();
        ParcelHelper.writeInterface(parcel, recaptchaCallbacks);
        ParcelHelper.writeParcelable(parcel, actionRequest);
        this.transactAndRead(2, parcel);
    }
}

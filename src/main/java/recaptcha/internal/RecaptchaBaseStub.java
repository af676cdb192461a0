/*
 * Server-side base class for incoming binder calls. The constructor registers this object under a
 * fixed callbacks descriptor, and onTransact routes each transaction to the subclass's
 * dispatchTransaction.
 */
package recaptcha.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RecaptchaBaseStub extends Binder implements IInterface {
    protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);

    protected RecaptchaBaseStub(String descriptor) {
        this.attachInterface(this, "com.google.android.gms.recaptchabase.internal.IRecaptchaBaseCallbacks");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user transaction range go to the base Binder first
        if(code > IBinder.LAST_CALL_TRANSACTION) {
            // System codes that the base Binder handles end here; any it declines still fall
            // through to dispatchTransaction.
            if(super.onTransact(code, data, reply, flags)){
                return true;
            }
        } else {
            // Calls in the user range must begin with the matching interface token, otherwise
            // enforceInterface throws SecurityException.
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        return this.dispatchTransaction(code, data, reply, flags);
    }
}

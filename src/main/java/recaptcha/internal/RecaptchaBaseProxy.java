/*
 * Client-side base class for binder calls. Subclasses get a request parcel already stamped with
 * the fixed service interface token, fill it, and then pass it with a transaction code to
 * transactAndRead. That method sends the call synchronously, rethrows any exception the remote
 * side wrote into the reply, and recycles both parcels whether or not the call succeeds.
 */
package recaptcha.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class RecaptchaBaseProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;
    protected RecaptchaBaseProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.recaptchabase.internal.IRecaptchaBaseService";
    }

    protected final Parcel newParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * The parcel passed in is recycled here, so callers must not reuse it after this call.
     */
    protected final void transactAndRead(int code, Parcel parcel) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(code, parcel, reply, 0);
                reply.readException();
            } finally {
                parcel.recycle();
                reply.recycle();
            }
        }catch(Throwable thrown){
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

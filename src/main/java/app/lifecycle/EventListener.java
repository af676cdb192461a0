package app.lifecycle;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Each callback is a Kotlin Function1 that receives the result of its request.
 */
public interface EventListener {

    void trackEvent(String name, Function1<Uri, Unit> onSuccess);

    void onSessionStarted(Function1<Uri, Unit> trackSessionStart);

    void onSessionResumed(Function1<String, Unit> trackSessionResumed);

    void onSessionStopped(Function1<Uri, Unit> trackSessionStop);

    void onParcelResult(Parcelable readFrom, Function1<Intent, Unit> track);
}

package app.lifecycle;

import android.os.Parcelable;

import kotlin.jvm.functions.Function1;

/**
 * Each callback is a raw Kotlin Function1, so its argument and result types go unchecked.
 */
public interface EventListener {

    void trackEvent(String name, Function1 onSuccess);

    void onSessionStarted(Function1 trackSessionStart);

    void onSessionResumed(Function1 trackSessionResumed);

    void onSessionStopped(Function1 trackSessionStop);

    void onParcelResult(Parcelable readFrom, Function1 track);
}

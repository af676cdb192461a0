/*
 * Zero-argument callback returning an untyped RxJava Single on each invoke.
 */
package app.campaign2;

import io.reactivex.rxjava3.core.Single;

public interface DeferredRequest {
   Single invoke();
}

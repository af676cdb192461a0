/*
 * Zero-argument callback returning an untyped RxJava Observable when invoked.
 */
package app.campaign2;

import io.reactivex.rxjava3.core.Observable;

public interface ValueSupplier {
   Observable invoke();
}

/*
 * Zero-argument callback yielding an untyped RxJava Single when invoked.
 */
package app.campaign2;

import io.reactivex.rxjava3.core.Single;

public interface ResultSupplier {
   Single invoke();
}

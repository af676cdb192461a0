/*
 * Declares a source with no arguments that returns an untyped RxJava Single.
 */
package app.contacts3;

import io.reactivex.rxjava3.core.Single;

public interface ProviderSupplier {
    Single invoke();
}

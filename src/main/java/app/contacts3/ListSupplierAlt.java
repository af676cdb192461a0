/*
 * Declares a source with no arguments that returns a raw RxJava Observable; the shape matches
 * ListSupplier.
 */
package app.contacts3;

import io.reactivex.rxjava3.core.Observable;

public interface ListSupplierAlt {

    Observable invoke();
}

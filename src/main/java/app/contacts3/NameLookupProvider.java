/*
 * Declares one operation that takes an id string and returns an untyped RxJava Single.
 */
package app.contacts3;

import io.reactivex.rxjava3.core.Single;

public interface NameLookupProvider {
    Single invoke(String id);
}

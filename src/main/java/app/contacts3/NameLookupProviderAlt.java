/*
 * Declares one operation that takes a query string and returns an untyped RxJava Single.
 */
package app.contacts3;

import io.reactivex.rxjava3.core.Single;

public interface NameLookupProviderAlt {
    Single invoke(String query);
}

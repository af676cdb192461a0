/*
 * Declares one operation that takes a contactId string and returns an untyped RxJava Single.
 */
package app.contacts3;

import io.reactivex.rxjava3.core.Single;

public interface ContactLookupProvider {
    Single invoke(String contactId);
}

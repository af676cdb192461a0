/*
 * Declares one operation that takes a ContactDetails value and returns an untyped RxJava Single.
 */
package app.contacts3;

import app.address.ContactDetails;

import io.reactivex.rxjava3.core.Single;

public interface ReportLookupProvider {
    Single invoke(ContactDetails contactDetails);
}

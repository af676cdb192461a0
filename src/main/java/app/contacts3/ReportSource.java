/*
 * Loads from ContactListDetails, answering with an RxJava Single.
 */
package app.contacts3;

import app.address.ContactListDetails;

import io.reactivex.rxjava3.core.Single;

public interface ReportSource {
    Single load(ContactListDetails contactListDetails);
}

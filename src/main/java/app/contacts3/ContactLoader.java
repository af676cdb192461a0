/*
 * Loads from a ContactDetails value, answering with an RxJava Single.
 */
package app.contacts3;

import app.address.ContactDetails;

import io.reactivex.rxjava3.core.Single;

public interface ContactLoader {
    Single load(ContactDetails contactDetails);
}

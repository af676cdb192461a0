/*
 * Offers two searches that each return an RxJava Single: one by filter criteria, sort field, flag
 * and index, and one by name.
 */
package app.contacts3;

import app.contacts2.ContactSortField;

import com.melvevex.appgateway.contacts.ContactFilterCriteria;

import io.reactivex.rxjava3.core.Single;

public interface ContactSearchService {
    Single filter(ContactFilterCriteria contactFilterCriteria, ContactSortField contactSortField, boolean flag, int index);

    Single searchByName(String name);
}

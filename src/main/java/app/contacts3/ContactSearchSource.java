/*
 * Searches by query text, a ContactStatus and an ItemList, returning an RxJava Single.
 */
package app.contacts3;

import app.api2.ItemList;

import app.contacts2.ContactStatus;

import io.reactivex.rxjava3.core.Single;

public interface ContactSearchSource {
    Single search(String query, ContactStatus status, ItemList itemList);
}

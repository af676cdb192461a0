/*
 * Runs a query on two strings, answering with an RxJava Single.
 */
package app.contacts3;

import io.reactivex.rxjava3.core.Single;

public interface ContactQuery {
    Single query(String first, String second);
}

/*
 * Two-string query with a boxed Integer limit, answering with an RxJava Single.
 */
package app.contacts3;

import io.reactivex.rxjava3.core.Single;

public interface ContactQueryWithLimit {
    Single query(String first, String second, Integer limit);
}

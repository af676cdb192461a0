/*
 * Declares one operation that maps a raw List to an RxJava Single; neither side is typed.
 */
package app.contacts3;

import java.util.List;

import io.reactivex.rxjava3.core.Single;

public interface ContactListProvider {
    Single invoke(List list);
}

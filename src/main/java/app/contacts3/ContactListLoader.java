/*
 * Loads from a raw List argument, answering with an RxJava Single.
 */
package app.contacts3;

import java.util.List;

import io.reactivex.rxjava3.core.Single;

public interface ContactListLoader {
    Single load(List list);
}

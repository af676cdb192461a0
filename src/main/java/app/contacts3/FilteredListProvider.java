/*
 * Declares one operation that takes a list id and two boolean flags and returns an untyped Single.
 */
package app.contacts3;

import io.reactivex.rxjava3.core.Single;

public interface FilteredListProvider {
    Single invoke(String listId, boolean filterDeleted, boolean includePending);
}

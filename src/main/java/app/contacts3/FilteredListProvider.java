package app.contacts3;

import reactive.Single;

/**
 * Argument order is listId, then filterDeleted, then includePending.
 */
public interface FilteredListProvider {
    Single invoke(String listId, boolean filterDeleted, boolean includePending);
}

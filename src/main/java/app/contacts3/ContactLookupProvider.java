package app.contacts3;

import reactive.Single;

/**
 * Looks up by contact id; the result arrives through a Single.
 */
public interface ContactLookupProvider {
    Single invoke(String contactId);
}

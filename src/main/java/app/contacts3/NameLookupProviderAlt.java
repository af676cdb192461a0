package app.contacts3;

import reactive.Single;

/**
 * Looks up by query string; the result arrives through a Single.
 */
public interface NameLookupProviderAlt {
    Single invoke(String query);
}

/*
 * Looks up by string key, returning a Single from the rx package.
 */
package app.contacts3;

import rx.Single;

public interface ContactLookup {
    Single lookup(String key);
}

package app.contacts3;

import reactive.Single;

/**
 * Takes no arguments; each call returns a Single for the result.
 */
public interface ProviderSupplier {
    Single invoke();
}

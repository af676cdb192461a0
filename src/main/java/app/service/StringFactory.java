package app.service;

import reactive.AsyncValue;

public interface StringFactory {
    /**
     * Produces an asynchronous value from a single token string.
     */
    AsyncValue create(String token);
}

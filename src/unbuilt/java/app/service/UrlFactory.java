package app.service;

import reactive.AsyncValue;

public interface UrlFactory {
    /**
     * Produces an asynchronous value from a single token string.
     */
    AsyncValue create(String token);
}

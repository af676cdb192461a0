package app.service;

import java.util.List;

import reactive.AsyncValue;

public interface ListFactory {
    /**
     * Produces an asynchronous value from an untyped list.
     */
    AsyncValue create(List list);
}

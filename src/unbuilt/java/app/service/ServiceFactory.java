package app.service;

import app.compose.FooterInfo;

import reactive.AsyncValue;

public interface ServiceFactory {
    /**
     * Produces an asynchronous value from footer info and a permission flag.
     */
    AsyncValue create(FooterInfo service,
                             boolean hidePermissions);
}

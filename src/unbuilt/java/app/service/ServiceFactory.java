package app.service;

import app.compose.FooterInfo;

import io.reactivex.rxjava3.core.Single;

public interface ServiceFactory {
    /**
     * Produces an asynchronous value from footer info and a permission flag.
     */
    Single create(FooterInfo service,
                             boolean hidePermissions);
}

/*
 * Single-method use case that returns an untyped Single for a token.
 */
package app.service;

import io.reactivex.rxjava3.core.Single;

public interface GetObriLixPreviewUseCase {
    Single create(String token);
}

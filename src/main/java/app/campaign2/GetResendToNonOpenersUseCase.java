/*
 * Contract that loads by string id and answers with an untyped Single.
 */
package app.campaign2;

import io.reactivex.rxjava3.core.Single;

public interface GetResendToNonOpenersUseCase {
   Single load(String id);
}

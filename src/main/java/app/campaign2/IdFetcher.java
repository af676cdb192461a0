/*
 * Contract fetching by one string id, returning an untyped RxJava Single.
 */
package app.campaign2;

import io.reactivex.rxjava3.core.Single;

public interface IdFetcher {
   Single fetchById(String id);
}

/*
 * Contract fetching by one string key, returning an untyped RxJava Single.
 */
package app.campaign2;

import io.reactivex.rxjava3.core.Single;

public interface KeyFetcher {
   Single fetchByKey(String key);
}

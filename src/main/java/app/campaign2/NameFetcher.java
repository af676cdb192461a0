/*
 * Contract fetching by one name string, returning an untyped RxJava Single.
 */
package app.campaign2;

import io.reactivex.rxjava3.core.Single;

public interface NameFetcher {
   Single fetchByName(String name);
}

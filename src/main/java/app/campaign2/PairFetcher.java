/*
 * Contract fetching with two strings, returning an untyped RxJava Single.
 */
package app.campaign2;

import io.reactivex.rxjava3.core.Single;

public interface PairFetcher {
   Single fetchPair(String first, String second);
}

/*
 * Contract querying with two strings, returning an untyped RxJava Single.
 */
package app.campaign2;

import io.reactivex.rxjava3.core.Single;

public interface PairQuery {
   Single queryPair(String first, String second);
}

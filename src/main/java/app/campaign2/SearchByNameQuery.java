/*
 * Contract searching with two strings, returning an untyped RxJava Single.
 */
package app.campaign2;

import io.reactivex.rxjava3.core.Single;

public interface SearchByNameQuery {
   Single searchByName(String first, String second);
}

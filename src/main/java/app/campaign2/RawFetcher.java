/*
 * Contract taking one string id and returning an untyped RxJava Single.
 */
package app.campaign2;

import io.reactivex.rxjava3.core.Single;

public interface RawFetcher {
   Single fetchRaw(String id);
}

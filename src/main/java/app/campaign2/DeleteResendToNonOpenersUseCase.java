/*
 * Contract taking two strings and answering with an untyped RxJava Single.
 */
package app.campaign2;

import io.reactivex.rxjava3.core.Single;

public interface DeleteResendToNonOpenersUseCase {
   Single searchPair(String first, String second);
}

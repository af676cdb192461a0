/*
 * Kotlin suspend-style contract: id, page, size and date in, result delivered through the
 * Continuation.
 */
package app.campaign2;

import java.util.Date;

import kotlin.coroutines.Continuation;

public interface PagedQuery {
   Object queryPage(String id, int page, int size, Date date, Continuation continuation);
}

/*
 * Queries by a LocalDate start and end pair, returning an RxJava Single.
 */
package app.contacts3;

import java.time.LocalDate;

import io.reactivex.rxjava3.core.Single;

public interface DateRangeQuery {
    Single query(LocalDate start, LocalDate end);
}

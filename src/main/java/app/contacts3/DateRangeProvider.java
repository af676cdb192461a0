/*
 * Declares one operation that takes a mode string plus start and end Dates and returns an untyped
 * Single.
 */
package app.contacts3;

import java.util.Date;

import io.reactivex.rxjava3.core.Single;

public interface DateRangeProvider {
    Single invoke(String mode, Date startDate, Date endDate);
}
